package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Fournisseur d'accès d'une connexion : son état et la dernière erreur qu'il a rencontrée (code, source et
 * message), que le fichier de données rapporte dans le contexte HF.
 */
public class HFProvider
{
	private int state;
	private int errorCode;
	private String errorSource = "";
	private String errorMessage = "";

	final void setError(int state, int errorCode, String errorSource, String errorMessage)
	{
		this.state = state;
		this.errorCode = errorCode;
		this.errorSource = errorSource;
		this.errorMessage = errorMessage;
	}

	public int getState()
	{
		return state;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorSource()
	{
		return errorSource;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
