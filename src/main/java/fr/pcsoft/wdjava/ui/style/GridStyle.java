package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * The style of a cell of a grid (tab, table header...): its frame (1), text colour (2), background colour (3),
 * font (4), border (5) and text options (6, ViewUtils.TEXTE_UNE_LIGNE...). Colours are Android colours.
 */
public class GridStyle extends ElementStyle
{
	public GridStyle(Border cadre, SystemFont police, int couleur, int couleurFond, int bordure, int optionsTexte)
	{
		setProperty(1, cadre);
		setProperty(2, new CellBorderStyle(couleur));
		setProperty(3, new CellBorderStyle(couleurFond));
		setProperty(4, police);
		setProperty(5, bordure);
		setProperty(6, optionsTexte);
	}

	/** Style vide, dont le code donne les éléments un à un (setProperty). */
	public GridStyle()
	{
	}

	/**
	 * A grid cell style given by its frame (1), font (4), text colour (2), background colour (3) and the horizontal
	 * (6) and vertical (7) alignment of its text.
	 */
	public GridStyle(Border cadre, SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond, int alignH, int alignV)
	{
		setProperty(1, cadre);
		setProperty(2, couleur);
		setProperty(3, couleurFond);
		setProperty(4, police);
		setProperty(6, alignH);
		setProperty(7, alignV);
	}
}
