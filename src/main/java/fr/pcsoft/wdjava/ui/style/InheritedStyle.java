package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * A style given by its font (4), its colour (2) and its background colour (3); what it does not set comes from the
 * style that {@link #getStyle()} gives.
 */
public class InheritedStyle extends ElementStyle
{
	public static final int COLOR = 2;
	public static final int BACKGROUND = 3;
	public static final int FONT = 4;

	public InheritedStyle(SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond)
	{
		setProperty(FONT, police);
		setProperty(COLOR, couleur);
		setProperty(BACKGROUND, couleurFond);
	}
}
