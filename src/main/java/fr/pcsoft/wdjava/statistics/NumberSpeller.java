package fr.pcsoft.wdjava.statistics;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Un nombre écrit en toutes lettres, en français, avec son unité : « douze euros cinquante ».
 */
public final class NumberSpeller
{
	private static final String[] UNITES = { "zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf", "dix",
			"onze", "douze", "treize", "quatorze", "quinze", "seize" };
	private static final String[] DIZAINES = { "", "dix", "vingt", "trente", "quarante", "cinquante", "soixante" };

	private NumberSpeller()
	{
	}

	/**
	 * @param nombre le nombre (les centièmes sont écrits après l'unité, ou après « virgule » sans unité).
	 * @param unite l'unité au singulier (vide : aucune).
	 * @param unitePluriel l'unité au pluriel (vide : celle du singulier).
	 */
	public static String toWords(WDObjet nombre, String unite, String unitePluriel)
	{
		double v = nombre.getDouble();
		StringBuilder sb = new StringBuilder(v < 0 ? "moins " : "");
		v = Math.abs(v);
		long entier = (long) Math.floor(v);
		long centiemes = Math.round((v - entier) * 100);
		if (centiemes == 100) {
			entier++;
			centiemes = 0;
		}
		sb.append(words(entier));
		if (!unite.isEmpty())
			sb.append(' ').append(entier > 1 && !unitePluriel.isEmpty() ? unitePluriel : unite);
		if (centiemes > 0)
			sb.append(unite.isEmpty() ? (centiemes < 10 ? " virgule zéro " : " virgule ") : " ").append(words(centiemes));
		return sb.toString();
	}

	static String words(long n)
	{
		if (n == 0)
			return UNITES[0];
		StringBuilder sb = new StringBuilder();
		long[] echelles = { 1000000000000L, 1000000000L, 1000000L, 1000L };
		String[] noms = { "billion", "milliard", "million", "mille" };
		for (int i = 0; i < echelles.length; i++) {
			long q = n / echelles[i];
			n %= echelles[i];
			if (q == 0)
				continue;
			if (sb.length() > 0)
				sb.append(' ');
			if (i == 3) {
				// « mille » est invariable et ne prend pas « un » ; « cents » et « vingts » perdent leur s devant lui
				if (q > 1)
					sb.append(below1000((int) q).replaceAll("(cent|vingt)s$", "$1")).append(' ');
				sb.append("mille");
			}
			else {
				sb.append(below1000((int) q)).append(' ').append(noms[i]).append(q > 1 ? "s" : "");
			}
		}
		if (n > 0)
			sb.append(sb.length() > 0 ? " " : "").append(below1000((int) n));
		return sb.toString();
	}

	private static String below1000(int n)
	{
		int c = n / 100, r = n % 100;
		String reste = r > 0 ? below100(r) : "";
		if (c == 0)
			return reste;
		String cent = c == 1 ? "cent" : UNITES[c] + " cent" + (r == 0 ? "s" : "");
		return r > 0 ? cent + " " + reste : cent;
	}

	private static String below100(int n)
	{
		if (n <= 16)
			return UNITES[n];
		if (n < 20)
			return "dix-" + UNITES[n - 10];
		int d = n / 10, u = n % 10;
		if (d == 7 || d == 9)
			return (d == 7 ? "soixante" : "quatre-vingt") + (d == 7 && u == 1 ? " et " : "-") + below100(10 + u);
		if (d == 8)
			return u == 0 ? "quatre-vingts" : "quatre-vingt-" + UNITES[u];
		return DIZAINES[d] + (u == 0 ? "" : u == 1 ? " et un" : "-" + UNITES[u]);
	}
}
