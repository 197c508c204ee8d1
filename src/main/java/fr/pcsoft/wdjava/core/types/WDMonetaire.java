package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Monétaire WLanguage : un numérique arrondi à {@link #NB_DECIMALES} décimales.
 */
public class WDMonetaire extends WDNumerique
{
	/**
	 * Nombre de décimales gardées.
	 */
	public static final int NB_DECIMALES = 6;

	public WDMonetaire()
	{
	}

	public WDMonetaire(String valeur)
	{
		super(valeur);
	}

	public WDMonetaire(WDObjet valeur)
	{
		super(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 14;
	}

	/**
	 * Monétaire de la valeur donnée.
	 */
	@Override
	public WDNumerique createFromBigDecimal(BigDecimal valeur)
	{
		return new WDMonetaire(valeur.toPlainString());
	}

	@Override
	protected void setDecimal(BigDecimal valeur)
	{
		super.setDecimal(valeur.setScale(NB_DECIMALES, RoundingMode.HALF_UP));
	}
}
