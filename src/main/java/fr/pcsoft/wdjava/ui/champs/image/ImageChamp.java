package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Champ qui affiche une image.
 */
public interface ImageChamp
{
	/** L'image est lue à sa taille d'origine (sans sous-échantillonnage). */
	void disableImageSubsampling();
}
