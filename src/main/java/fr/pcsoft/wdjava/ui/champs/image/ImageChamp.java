package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Champ qui affiche une image (le champ principal d'une galerie).
 */
public interface ImageChamp
{
	/** L'image s'affiche en pleine résolution, sans sous-échantillonnage. */
	void disableImageSubsampling();
}
