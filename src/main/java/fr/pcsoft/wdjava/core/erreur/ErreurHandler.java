package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

/**
 * Gestionnaire des erreurs non traitées par le code : l'erreur est montrée à l'utilisateur par une boîte de message.
 */
public final class ErreurHandler
{
	private static ErreurHandler instance = null;
	private String derniereErreur = "";

	private ErreurHandler()
	{
	}

	public static synchronized void init()
	{
		if(instance == null)
			instance = new ErreurHandler();
	}

	public static synchronized ErreurHandler getInstance()
	{
		init();
		return instance;
	}

	/**
	 * Montre l'erreur à l'utilisateur.
	 *
	 * @param erreur l'erreur survenue.
	 * @param source l'objet où elle est survenue, ou <code>null</code>.
	 */
	public void handle(Throwable erreur, Object source)
	{
		Throwable t = erreur instanceof java.lang.reflect.InvocationTargetException && erreur.getCause() != null ? erreur.getCause() : erreur;
		DebugChecks.logError("", t);
		afficher(t.getMessage() != null ? t.getMessage() : t.toString());
	}

	void afficher(String message)
	{
		derniereErreur = message;
		MsgBoxManager.getInstance().showMessage(1, message, null, 0);
	}

	/**
	 * Message de la dernière erreur montrée.
	 */
	public String getDerniereErreur()
	{
		return derniereErreur;
	}
}
