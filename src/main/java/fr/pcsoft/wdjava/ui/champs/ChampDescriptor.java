package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ vu par le conteneur qui le dispose : ses options d'ancrage, et son dessin à refaire.
 */
public interface ChampDescriptor
{
	int getAnchorOptions();

	void repeindreChamp();
}
