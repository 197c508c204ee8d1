package fr.pcsoft.wdjava.ui.champs;

/**
 * Margins of the content of a control (left, top, bottom), in pixels.
 */
public abstract class Margins
{
	public abstract int getMarginLeft();

	public abstract void setMarginLeft(int marge);

	public abstract int getMarginTop();

	public abstract void setMarginTop(int marge);

	public abstract int getMarginBottom();

	public abstract void setMarginBottom(int marge);
}
