package fr.pcsoft.wdjava.ui.style;

/**
 * Alignments of a style's text when the style sets none (0 start, 1 centre, 2 end, as CanvasUtils.drawText reads them).
 */
public final class StyleConstants
{
	public static final Integer DEFAULT_H_ALIGN = 1;
	public static final Integer DEFAULT_V_ALIGN = 1;

	private StyleConstants()
	{
	}
}
