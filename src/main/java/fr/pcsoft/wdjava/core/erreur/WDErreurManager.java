package fr.pcsoft.wdjava.core.erreur;

/**
 * Déclenchement et signalement des erreurs.
 */
public final class WDErreurManager
{
	private WDErreurManager()
	{
	}

	/**
	 * Déclenche une erreur : l'exécution du traitement en cours s'arrête.
	 */
	public static void raiseError(String message)
	{
		throw new WDException(message);
	}

	/**
	 * Déclenche une erreur dont le message est donné ligne à ligne.
	 */
	public static void raiseError(String[] lignes)
	{
		raiseError(String.join("\n", lignes));
	}

	/**
	 * Déclenche une erreur de code donné dans le contexte d'appel donné : l'exécution du traitement en cours s'arrête.
	 */
	public static void raiseError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code)
	{
		throw new WDException(message);
	}

	/**
	 * Déclenche l'erreur correspondant à l'exception donnée.
	 */
	public static void report(Exception e)
	{
		if(e instanceof WDException)
			throw (WDException)e;
		Throwable cause = e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e;
		if(cause instanceof WDException)
			throw (WDException)cause;
		throw new WDException(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
	}

	/**
	 * Signale l'exception à l'utilisateur ; l'application continue.
	 */
	public static void handleException(Exception e)
	{
		ErreurHandler.getInstance().handle(e, null);
	}

	public static void reportException(Exception e)
	{
		handleException(e);
	}

	/**
	 * Signale une erreur à l'utilisateur ; l'application continue.
	 */
	public static void reportError(String message)
	{
		ErreurHandler.getInstance().afficher(message);
	}

	/**
	 * Signale une erreur avec son détail dans le contexte d'appel donné ; l'application continue.
	 */
	public static void reportError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, String detail)
	{
		showError(message, new String[] { detail });
	}

	public static void showError(String message, String[] details)
	{
		StringBuilder sb = new StringBuilder(message == null ? "" : message);
		for(String d : details)
			if(d != null && d.length() > 0)
				sb.append('\n').append(d);
		reportError(sb.toString());
	}

	public static void signalerErreur(String[] lignes)
	{
		showError("", lignes);
	}

	public static void raise(String message)
	{
		raiseError(message);
	}

	/**
	 * Déclenche une erreur dont le message tient en plusieurs lignes.
	 */
	public static void raiseAll(String[] lignes)
	{
		StringBuilder sb = new StringBuilder();
		for(String l : lignes)
			if(l != null && l.length() > 0)
				sb.append(sb.length() > 0 ? "\n" : "").append(l);
		raiseError(sb.toString());
	}

	/**
	 * Déclenche l'erreur d'un traitement (message et détail) pour la fonction du contexte donné.
	 */
	public static void raiseInContext(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, String details)
	{
		raiseAll(new String[] { message, details });
	}

	/**
	 * Signale une erreur survenue hors du traitement qui l'a provoquée (thread...) ; l'application continue.
	 */
	public static void handleError(Throwable e)
	{
		ErreurHandler.getInstance().handle(e, null);
	}

	/**
	 * Déclenche, pour la fonction du contexte donné, l'erreur correspondant à l'exception.
	 */
	public static void raiseContextException(fr.pcsoft.wdjava.core.context.WDContexte contexte, Exception e)
	{
		report(e);
	}

	/**
	 * Déclenche, pour la fonction du contexte donné, l'erreur de message et de code donnés.
	 */
	public static void raiseContextErrorCode(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code)
	{
		raiseError(message);
	}

	/**
	 * Déclenche l'erreur de code donné, dont le message est donné ligne à ligne.
	 */
	public static void raiseErrorCode(int code, String[] lignes)
	{
		raiseAll(lignes);
	}

	/**
	 * Déclenche une erreur système : son message, suivi de son détail ligne à ligne.
	 */
	public static void raiseSystemError(String message, String[] details)
	{
		String[] lignes = new String[details.length + 1];
		lignes[0] = message;
		System.arraycopy(details, 0, lignes, 1, details.length);
		raiseAll(lignes);
	}

	public static void signalError(String message)
	{
		raiseError(message);
	}

	/**
	 * Traite l'erreur levée pendant l'appel d'une méthode : elle est déclenchée dans le traitement en cours.
	 */
	public static void traiterException(WDException e)
	{
		throw e;
	}

	/**
	 * Signale une erreur de code donné dans le contexte d'appel donné ; l'application continue.
	 */
	public static void reportError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code)
	{
		reportError(message);
	}

	/**
	 * Déclenche une erreur dont le message est suivi de ses détails, une ligne chacun.
	 */
	public static void raiseErrorWithDetails(String[] lignes)
	{
		raiseError(lignes);
	}

	/**
	 * Avertissement : il est tracé, le traitement continue.
	 */
	public static void signalWarning(String message)
	{
		android.util.Log.w("WDErreurManager", message);
	}

	/**
	 * Signale l'exception dans le contexte d'appel donné ; l'application continue.
	 */
	public static void reportException(fr.pcsoft.wdjava.core.context.WDContexte contexte, Exception e)
	{
		reportException(e);
	}

	/**
	 * Le message de la dernière erreur non fatale (une erreur des fichiers de données, qui n'est pas déclenchée) :
	 * rien ne le relit, il n'est pas gardé.
	 */
	public static void setErrorMessage(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message)
	{
	}

	/**
	 * L'erreur d'une fonction asynchrone, que sa procédure de retour apprend par son résultat : comme
	 * {@link #setErrorMessage}, elle n'est pas gardée.
	 */
	public static void setLastError(fr.pcsoft.wdjava.core.context.WDContexte contexte, String message, int code)
	{
		setErrorMessage(contexte, message);
	}
}
