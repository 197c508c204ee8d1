package fr.pcsoft.wdjava.core.utils;

import android.icu.util.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Les pays : nom (dans la langue de l'appareil), codes ISO 3166 sur 2 et 3 lettres, code numérique.
 */
public final class CodePageUtils
{
	/** Colonnes de la liste des pays. */
	public static final int NOM = 1, ISO2 = 2, ISO3 = 4, NUMERIQUE = 8;

	private CodePageUtils()
	{
	}

	/** Une ligne par pays : { nom, code sur 2 lettres, code sur 3 lettres, code numérique sur 3 chiffres }. */
	public static String[][] getTable()
	{
		List<String[]> pays = new ArrayList<String[]>();
		for (String iso2 : Locale.getISOCountries()) {
			Locale l = new Locale("", iso2);
			int numerique;
			try {
				numerique = Region.getInstance(iso2).getNumericCode();
			}
			catch (IllegalArgumentException e) {
				numerique = -1;
			}
			pays.add(new String[] { l.getDisplayCountry(), iso2, l.getISO3Country(), numerique < 0 ? "" : String.format(Locale.ROOT, "%03d", numerique) });
		}
		return pays.toArray(new String[0][]);
	}

	/**
	 * La liste des pays, une ligne chacun, avec les colonnes demandées ({@link #NOM}, {@link #ISO2}, {@link #ISO3},
	 * {@link #NUMERIQUE}) séparées par des tabulations.
	 */
	public static String formatRows(int colonnes)
	{
		StringBuilder sb = new StringBuilder();
		for (String[] p : getTable()) {
			if (sb.length() > 0)
				sb.append("\r\n");
			boolean premiere = true;
			for (int c = 0; c < 4; c++) {
				if ((colonnes & (1 << c)) == 0)
					continue;
				if (!premiere)
					sb.append('\t');
				sb.append(p[c]);
				premiere = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Numéro de page de codes d'un jeu de caractères (windows-1252, ISO-8859-1, UTF-8...), ou 0 s'il n'en a pas.
	 */
	public static int getCodePage(String jeu)
	{
		String nom = java.nio.charset.Charset.forName(jeu).name().toUpperCase(Locale.ROOT);
		if (nom.startsWith("WINDOWS-"))
			return Integer.parseInt(nom.substring(8));
		if (nom.startsWith("ISO-8859-"))
			return 28590 + Integer.parseInt(nom.substring(9));
		return nom.equals("UTF-8") ? 65001 : 0;
	}

	/** Code de la langue française, le seul que l'application nomme (voir ApplicationManager.getCurrentLanguage). */
	private static final int LANGUE_FRANCAIS = 5;

	/**
	 * Le code de la langue donnée dans la variante donnée : les codes de langue n'ont pas de variante, il est rendu tel quel.
	 */
	public static int getVariantCode(int langue, int variante)
	{
		return langue;
	}

	/**
	 * La langue d'un code de langue : le français pour 5, celle de l'appareil pour un autre code.
	 */
	public static Locale getLocale(int langue, int variante)
	{
		return langue == LANGUE_FRANCAIS ? Locale.FRENCH : Locale.getDefault();
	}

	/**
	 * Le code d'une langue : 5 pour le français, 0 pour une autre.
	 */
	public static int getLanguageCode(Locale langue)
	{
		return langue != null && "fr".equals(langue.getLanguage()) ? LANGUE_FRANCAIS : 0;
	}
}
