package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * The style of a cell of a grid: a framed style with the horizontal (6) and vertical (7) alignment of its text.
 */
public class GridStyle extends CadreStyle
{
	public static final int H_ALIGN = 6;
	public static final int V_ALIGN = 7;

	public GridStyle(Border bordure, SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond, int alignH, int alignV)
	{
		super(bordure, police, couleur, couleurFond);
		setProperty(H_ALIGN, alignH);
		setProperty(V_ALIGN, alignV);
	}
}
