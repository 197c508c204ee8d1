/*
 * Immutable width and height in pixels of a loaded image, fixed at construction without range
 * checks.
 */
package fr.pcsoft.wdjava.ui.image;

/**
 * Taille en pixels d'une image chargée.
 */
public class ImageSize
{
	private final int width;
	private final int height;

	public ImageSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}
}
