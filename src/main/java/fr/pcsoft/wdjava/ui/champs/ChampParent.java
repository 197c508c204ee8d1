package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément qui contient des champs (fenêtre...).
 */
public interface ChampParent
{
	boolean isFenetreCree();
}
