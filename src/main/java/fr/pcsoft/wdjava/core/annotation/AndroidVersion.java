/*
 * Ties each listed Android release to its API level, returned by getNumero; levels between
 * constants, such as 6, 7 or 22, have no constant.
 */
package fr.pcsoft.wdjava.core.annotation;

/**
 * Versions d'Android et leur niveau d'API.
 */
public enum AndroidVersion
{
	DONUT(4), ECLAIR(5), FROYO(8), GINGERBREAD(9), HONEYCOMB(11), ICE_CREAM_SANDWICH(14), JELLY_BEAN(16), JELLY_BEAN_MR1(17),
	JELLY_BEAN_MR2(18), KIT_KAT(19), LOLLIPOP(21), MARSHMALLOW(23), NOUGAT(24), OREO(26);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	public int getNumero()
	{
		return numero;
	}
}
