package fr.pcsoft.wdjava.ui.images;

/**
 * Options de chargement d'une image.
 */
public class ImageOptions
{
	/** Paramètres de l'image et mode d'affichage. */
	public int imageFlags = 0;
	public int mode = 0;
	/** L'image est celle de l'état actif. */
	public boolean enabled = true;
	/** L'image est mise à l'échelle de la densité de l'écran. */
	public boolean inScaled = false;
	public int inTargetDensity = 0;

	/** Mode d'affichage, paramètres de l'image et état actif. */
	public void configure(int mode, int imageFlags, boolean enabled)
	{
		this.mode = mode;
		this.imageFlags = imageFlags;
		this.enabled = enabled;
	}
}
