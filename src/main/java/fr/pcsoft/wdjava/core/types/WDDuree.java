package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée WLanguage, signée, à la milliseconde.<br>
 * Sa chaîne est "[-]HHMMSSLLL" (les heures comptent les jours et peuvent avoir plus de 2 chiffres) ;
 * une chaîne "HHMMSSCC" est aussi acceptée. Sa valeur numérique est un nombre de millisecondes.
 */
public class WDDuree extends WDObjet implements DateTimeConstants
{
	private long millisecondes = 0L;

	public WDDuree()
	{
	}

	/**
	 * @param millisecondes la durée en millisecondes (négative pour une durée négative).
	 */
	public WDDuree(long millisecondes)
	{
		this.millisecondes = millisecondes;
	}

	/**
	 * @param jours les jours.
	 * @param heures les heures.
	 * @param minutes les minutes.
	 * @param secondes les secondes.
	 * @param millisecondes les millisecondes.
	 * @param signe -1 pour une durée négative, 1 sinon.
	 */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe)
	{
		long total = (((jours * 24L + heures) * 60L + minutes) * 60L + secondes) * 1000L + millisecondes;
		this.millisecondes = signe < 0 ? -total : total;
	}

	@Override
	public int getTypeVar()
	{
		return 27;
	}

	@Override
	public boolean isDuree()
	{
		return true;
	}

	/**
	 * @param unite l'unité.
	 * @return la durée exprimée dans l'unité.
	 */
	public double getValueIn(DurationUnit unite)
	{
		return (double) millisecondes / unite.millis;
	}

	public boolean isNegative()
	{
		return millisecondes < 0L;
	}

	// Partie de la durée : la valeur absolue divisée puis réduite, du signe de la durée
	private int part(long diviseur, long modulo)
	{
		long partie = Math.abs(millisecondes) / diviseur;
		if (modulo > 0L)
			partie %= modulo;
		return (int) (millisecondes < 0L ? -partie : partie);
	}

	/** @return les jours entiers de la durée (négatifs pour une durée négative). */
	public int getDays()
	{
		return part(86400000L, 0L);
	}

	/** @return les heures de la durée hors jours (0 à 23, négatives pour une durée négative). */
	public int getHours()
	{
		return part(3600000L, 24L);
	}

	/** @return les minutes hors heures (0 à 59, négatives pour une durée négative). */
	public int getMinutes()
	{
		return part(60000L, 60L);
	}

	/** @return les secondes hors minutes (0 à 59, négatives pour une durée négative). */
	public int getSeconds()
	{
		return part(1000L, 60L);
	}

	/** @return les millisecondes hors secondes (0 à 999, négatives pour une durée négative). */
	public int getMilliseconds()
	{
		return part(1L, 1000L);
	}

	/** @return les centièmes de seconde hors secondes (0 à 99). */
	public int getHundredths()
	{
		return part(10L, 100L);
	}

	/** @return les dixièmes de seconde hors secondes (0 à 9). */
	public int getTenths()
	{
		return part(100L, 10L);
	}

	@Override
	public String getString()
	{
		long reste = Math.abs(millisecondes);
		StringBuilder resultat = new StringBuilder(10);
		if (millisecondes < 0L)
			resultat.append('-');
		long heures = reste / 3600000L;
		resultat.append(heures < 10L ? "0" : "").append(heures);
		reste %= 3600000L;
		resultat.append(DataConversions.padNumber((int) (reste / 60000L), 2));
		reste %= 60000L;
		resultat.append(DataConversions.padNumber((int) (reste / 1000L), 2));
		resultat.append(DataConversions.padNumber((int) (reste % 1000L), 3));
		return resultat.toString();
	}

	@Override
	public int getInt()
	{
		return (int) millisecondes;
	}

	@Override
	public long getLong()
	{
		return millisecondes;
	}

	@Override
	public double getDouble()
	{
		return millisecondes;
	}

	/**
	 * Une durée, un entier (millisecondes) ou une chaîne "[-]HHMMSSLLL".
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (autre instanceof WDDuree)
			millisecondes = ((WDDuree) autre).millisecondes;
		else if (autre instanceof NumericValue)
			millisecondes = autre.getLong();
		else
			setValeur(autre.getString());
	}

	@Override
	public void setValeur(String valeur)
	{
		String texte = valeur != null ? valeur.trim() : "";
		int signe = 1;
		if (texte.startsWith("-") || texte.startsWith("+"))
		{
			signe = texte.charAt(0) == '-' ? -1 : 1;
			texte = texte.substring(1);
		}
		// Au-delà de 8 chiffres les heures prennent les chiffres en trop et la fraction est en millisecondes
		int chiffresHeures = Math.max(2, texte.length() - 7);
		long heures = chiffresHeures > 2 ? DataConversions.parseLong(texte.substring(0, chiffresHeures)) : WDHeure.parseField(texte, 0, 2);
		int[] temps = WDHeure.parseTime(texte, chiffresHeures - 2);
		long total = ((heures * 60L + temps[1]) * 60L + temps[2]) * 1000L + temps[3];
		millisecondes = signe < 0 ? -total : total;
	}

	@Override
	public void setValeur(int valeur)
	{
		millisecondes = valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		millisecondes = valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		millisecondes = (long) valeur;
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDDuree autre = new WDDuree();
		autre.setValeur(valeur);
		return millisecondes == autre.millisecondes;
	}

	@Override
	public void razVariable()
	{
		millisecondes = 0L;
	}

	/**
	 * @return la durée en millisecondes.
	 */
	public long getTimeMillis()
	{
		return millisecondes;
	}
}
