package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Style du trait d'une série : continu, tirets, pointillés.
 */
public enum LineStyle
{
	CONTINUOUS,
	DASHED,
	DOTTED;

	/** Le style de cette valeur WL (0 continu, 1 tirets, 2 pointillés), continu pour une autre valeur. */
	public static LineStyle fromWL(int style)
	{
		return style >= 0 && style < values().length ? values()[style] : CONTINUOUS;
	}
}
