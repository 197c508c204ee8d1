package fr.pcsoft.wdjava.core;

/**
 * Suivi de la progression d'une lecture ou d'une copie.
 */
public interface ProgressListener
{
	/**
	 * @param fait nombre d'octets traités.
	 * @param total nombre total d'octets (-1 s'il est inconnu).
	 */
	void onProgress(long fait, long total);
}
