package fr.pcsoft.wdjava.ui.color;

/**
 * Valeur d'une couleur Android (0xAARRGGBB), telle que les graphes la donnent à leurs séries et catégories.
 */
public final class ColorValue
{
	private final int argb;

	public ColorValue(int argb)
	{
		this.argb = argb;
	}

	/** La couleur Android (0xAARRGGBB). */
	public int toInt()
	{
		return argb;
	}
}
