package fr.pcsoft.wdjava.core.erreur;

/**
 * Traitement des erreurs non fatales d'un contexte, selon le mode choisi.
 */
public interface ErrorHandler
{
	void onError(WDErreurNonFatale erreur);

	int getTreatment();
}
