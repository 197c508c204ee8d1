package fr.pcsoft.wdjava.core;

/**
 * Résultat attendu d'un traitement (lecture, copie, dialogue) ; une sous-classe suit aussi sa progression.
 */
public class ProgressListener<T>
{
	private T valeur = null;

	public T getValue()
	{
		return valeur;
	}

	public void setValue(T valeur)
	{
		this.valeur = valeur;
	}

	/**
	 * @param fait nombre d'octets traités.
	 * @param total nombre total d'octets (-1 s'il est inconnu).
	 */
	public void onProgress(long fait, long total)
	{
	}
}
