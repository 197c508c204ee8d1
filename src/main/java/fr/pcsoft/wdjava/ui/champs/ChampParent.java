package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément qui contient des champs (fenêtre...).
 */
public interface ChampParent
{
	boolean isFenetreCree();

	/** Fils direct de ce nom, <code>null</code> sans lui. */
	default fr.pcsoft.wdjava.ui.ChampObjet getFilsDirect(String nom)
	{
		return null;
	}
}
