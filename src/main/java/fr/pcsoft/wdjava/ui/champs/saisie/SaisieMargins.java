/*
 * Keeps left, top and bottom margins in its own fields, each starting at 0, and exposes them
 * through the overridden Margins getters and setters, storing any value exactly as given.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.Margins;

public class SaisieMargins extends Margins {

	private int marginLeft = 0;
	private int marginTop = 0;
	private int marginBottom = 0;

	@Override
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	@Override
	public int getMarginLeft() {
		return marginLeft;
	}

	@Override
	public int getMarginTop() {
		return marginTop;
	}

	@Override
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	@Override
	public int getMarginBottom() {
		return marginBottom;
	}

	@Override
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

}
