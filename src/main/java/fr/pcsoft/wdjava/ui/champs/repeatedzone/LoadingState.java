package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * État du chargement progressif de la zone répétée : au repos, en train de charger de nouvelles lignes, ou désactivé
 * quand l'évènement de chargement a répondu Faux.
 */
public enum LoadingState
{
	IDLE,
	LOADING,
	DISABLED;

	/**
	 * Vrai pendant un chargement : la zone affiche alors l'indicateur de chargement en dernière ligne.
	 */
	public boolean isLoadingState()
	{
		return this == LOADING;
	}
}
