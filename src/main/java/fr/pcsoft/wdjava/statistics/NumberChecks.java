package fr.pcsoft.wdjava.statistics;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Contrôles et opérations sur les nombres des fonctions mathématiques et statistiques.
 */
public final class NumberChecks
{
	private NumberChecks()
	{
	}

	/**
	 * @return vrai si la valeur est un nombre fini (ni NaN, ni infini).
	 */
	public static boolean isValid(double valeur)
	{
		return !Double.isNaN(valeur) && !Double.isInfinite(valeur);
	}

	/**
	 * Arrondit la valeur à la précision donnée (nombre de décimales ; négatif : dizaines, centaines...).
	 *
	 * @param mode mode d'arrondi de {@link BigDecimal} (ROUND_HALF_UP, ROUND_FLOOR, ROUND_CEILING).
	 * @return un entier pour un résultat sans décimales d'une valeur entière, sinon un réel (un numérique pour un numérique).
	 */
	@SuppressWarnings("deprecation")
	public static WDObjet round(WDObjet nombre, int precision, int mode)
	{
		WDObjet valeur = nombre.getValeur();
		NumericAccessor accessor = valeur.checkType(NumericAccessor.class);
		BigDecimal bd = accessor != null ? accessor.getBigDecimal() : new BigDecimal(valeur.getString().trim());
		BigDecimal arrondi = bd.setScale(precision, mode);
		if (valeur instanceof WDNumerique)
			return ((WDNumerique) valeur).createFromBigDecimal(arrondi);
		if (accessor != null && !accessor.isReal() || precision <= 0 && accessor == null)
		{
			long l = arrondi.longValue();
			return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? new WDEntier4((int) l) : new WDEntier8(l);
		}
		return new WDReel(arrondi.doubleValue());
	}

	/**
	 * @return n! (1 pour n <= 1).
	 */
	public static long factorial(int n)
	{
		long resultat = 1;
		for (int i = 2; i <= n; i++)
			resultat *= i;
		return resultat;
	}

	public static WDObjet min(WDObjet[] valeurs)
	{
		return extreme(valeurs, true);
	}

	public static WDObjet max(WDObjet[] valeurs)
	{
		return extreme(valeurs, false);
	}

	/**
	 * @return la plus petite (ou la plus grande) des valeurs, comparées numériquement ; null sans valeur.
	 */
	private static WDObjet extreme(WDObjet[] valeurs, boolean min)
	{
		WDObjet resultat = null;
		double extreme = 0.0;
		if (valeurs == null)
			return null;
		for (WDObjet valeur : valeurs)
		{
			double d = valeur.getDouble();
			if (resultat == null || (min ? d < extreme : d > extreme))
			{
				resultat = valeur;
				extreme = d;
			}
		}
		return resultat == null ? null : resultat.getValeur();
	}

	/** [signe][0][longueur][.décimales]type */
	private static final Pattern FORMAT = Pattern.compile("([+-]?)(0?)(\\d*)(?:\\.(\\d+))?([dfeExXo])");

	/**
	 * Ecrit la valeur selon le format "[+|-][0][longueur][.décimales]type", type valant d (entier), f (réel),
	 * e/E (notation exponentielle), x/X (hexadécimal) ou o (octal).
	 *
	 * Sans format, la valeur est écrite sans zéros inutiles.
	 *
	 * @throws NumberFormatException si le format n'est pas reconnu.
	 */
	public static String format(double valeur, String format)
	{
		if (format == null || format.trim().length() == 0)
			return new WDReel(valeur).getString();
		Matcher m = FORMAT.matcher(format == null ? "" : format.trim());
		if (!m.matches())
			throw new NumberFormatException(format);
		char type = m.group(5).charAt(0);
		StringBuilder spec = new StringBuilder("%").append(m.group(1)).append(m.group(2));
		if (m.group(3).length() > 0)
			spec.append(m.group(3));
		Object argument;
		if (type == 'f' || type == 'e' || type == 'E')
		{
			if (m.group(4) != null)
				spec.append('.').append(m.group(4));
			argument = valeur;
		}
		else
		{
			argument = (long) valeur;
		}
		spec.append(type);
		try
		{
			return String.format(Locale.ROOT, spec.toString(), argument);
		}
		catch (java.util.IllegalFormatException e)
		{
			throw new NumberFormatException(format);
		}
	}

	/** The smallest integer not under the value. */
	public static int ceilToInt(float valeur)
	{
		return (int)Math.ceil(valeur);
	}

	/** The largest integer not over the value. */
	public static int floorToInt(float valeur)
	{
		return (int)Math.floor(valeur);
	}
}
