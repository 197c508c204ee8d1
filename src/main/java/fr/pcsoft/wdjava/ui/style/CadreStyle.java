package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * The style of a framed element: its border (1), background colour (2), selection colour (3) and font (4).
 */
public class CadreStyle extends ElementStyle
{
	public static final int BORDER = 1;
	public static final int BACKGROUND = 2;
	public static final int SELECTION = 3;
	public static final int FONT = 4;

	public CadreStyle(Border bordure, SystemFont police, CellBorderStyle couleurSelection, CellBorderStyle couleurFond)
	{
		setProperty(BORDER, bordure);
		setProperty(BACKGROUND, couleurFond);
		setProperty(SELECTION, couleurSelection);
		setProperty(FONT, police);
	}
}
