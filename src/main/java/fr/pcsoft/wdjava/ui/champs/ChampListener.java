package fr.pcsoft.wdjava.ui.champs;

/**
 * Écoute les changements des champs contenus (position, taille, modification, visibilité).
 */
public interface ChampListener
{
	void onPositionChanged(ChampDescriptor champ, int x, int y, int plan);

	void onSizeChanged(ChampDescriptor champ, int largeur, int hauteur, int options);

	/** La taille que préfère le contenu du champ a changé ; renvoie vrai si l'écouteur en a tenu compte. */
	boolean onPreferredSizeChanged(ChampDescriptor champ, int taille, int taillePreferee);

	void onModification(ChampDescriptor champ);

	void onVisibilityChanged(ChampDescriptor champ, boolean visible);
}
