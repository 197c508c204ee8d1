package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Heure WLanguage : sa chaîne est "HHMMSSLLL" (heures, minutes, secondes, millisecondes).
 * Une chaîne "HHMMSSCC" (centièmes) est aussi acceptée.
 */
public class WDHeure extends WDObjet implements DateTimeConstants
{
	/** Message : l'heure n'est pas valide (heure). */
	private static final String MSG_HEURE_INVALIDE = "#HEURE_INVALIDE";

	private int heure = 0;
	private int minute = 0;
	private int seconde = 0;
	private int milliseconde = 0;

	/**
	 * Heure courante.
	 */
	public WDHeure()
	{
		razVariable();
	}

	/**
	 * @param valeur l'heure "HHMMSSLLL" ou "HHMMSSCC".
	 */
	public WDHeure(String valeur)
	{
		setValeur(valeur);
	}

	public WDHeure(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 25;
	}

	@Override
	public boolean isHeure()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return getHourString() + getMinuteString() + getSecondString() + getMillisecondString();
	}

	public int getHours()
	{
		return heure;
	}

	public String getHourString()
	{
		return DataConversions.padNumber(heure, 2);
	}

	public String getMinuteString()
	{
		return DataConversions.padNumber(minute, 2);
	}

	public String getSecondString()
	{
		return DataConversions.padNumber(seconde, 2);
	}

	/**
	 * Propriétés ..Heure, ..Minute, ..Seconde et ..Milliseconde.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (TimePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: return new WDEntier4(heure);
			case 2: return new WDEntier4(minute);
			case 3: return new WDEntier4(seconde);
			case 4: return new WDEntier4(milliseconde);
			default: return super.getProp(propriete);
		}
	}

	/**
	 * Modifie une partie de l'heure ; la valeur obtenue doit être valide.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		int partie = valeur.getInt();
		switch (TimePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: setHour(partie); break;
			case 2: setMinute(partie); break;
			case 3: setSecond(partie); break;
			case 4: setMillisecond(partie); break;
			default: super.setProp(propriete, valeur); return;
		}
		checkValidity();
	}

	/**
	 * @return les millisecondes, sur 3 chiffres.
	 */
	public String getMillisecondString()
	{
		return DataConversions.padNumber(milliseconde, 3);
	}

	public void setHour(int heure)
	{
		this.heure = heure;
	}

	public void setMinute(int minute)
	{
		this.minute = minute;
	}

	public void setSecond(int seconde)
	{
		this.seconde = seconde;
	}

	public void setMillisecond(int milliseconde)
	{
		this.milliseconde = milliseconde;
	}

	/**
	 * Lève une erreur si l'heure n'est pas valide (00:00:00.000 à 23:59:59.999).
	 */
	public void checkValidity()
	{
		if (!isValidTime(heure, minute, seconde, milliseconde))
			WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_HEURE_INVALIDE, getString()));
	}

	/**
	 * Une heure, une date et heure (sa partie heure) ou une chaîne "HHMMSSLLL".
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (autre instanceof WDHeure)
		{
			WDHeure source = (WDHeure) autre;
			set(source.heure, source.minute, source.seconde, source.milliseconde);
		}
		else if (autre instanceof WDDateHeure)
		{
			int[] champs = ((WDDateHeure) autre).getTimeFields();
			set(champs[0], champs[1], champs[2], champs[3]);
		}
		else
		{
			setValeur(autre.getString());
		}
	}

	@Override
	public void setValeur(String valeur)
	{
		int[] champs = parseTime(valeur != null ? valeur : "", 0);
		set(champs[0], champs[1], champs[2], champs[3]);
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDHeure autre = new WDHeure("");
		autre.setValeur(valeur);
		return getString().equals(autre.getString());
	}

	/**
	 * Remet l'heure courante.
	 */
	@Override
	public void razVariable()
	{
		GregorianCalendar maintenant = new GregorianCalendar();
		set(maintenant.get(Calendar.HOUR_OF_DAY), maintenant.get(Calendar.MINUTE), maintenant.get(Calendar.SECOND),
				maintenant.get(Calendar.MILLISECOND));
	}

	private void set(int heure, int minute, int seconde, int milliseconde)
	{
		this.heure = heure;
		this.minute = minute;
		this.seconde = seconde;
		this.milliseconde = milliseconde;
	}

	/**
	 * Lit une heure "HHMMSS" suivie d'une fraction de seconde : 1 chiffre (dixièmes), 2 (centièmes) ou 3
	 * (millisecondes). Les parties absentes valent 0.
	 *
	 * @param texte la chaîne.
	 * @param debut la position de l'heure dans la chaîne.
	 * @return heures, minutes, secondes et millisecondes.
	 */
	static int[] parseTime(String texte, int debut)
	{
		int[] champs = new int[4];
		champs[0] = parseField(texte, debut, 2);
		champs[1] = parseField(texte, debut + 2, 2);
		champs[2] = parseField(texte, debut + 4, 2);
		int fraction = debut + 6;
		if (fraction < texte.length())
		{
			String chiffres = texte.substring(fraction, Math.min(fraction + 3, texte.length()));
			champs[3] = (int) (DataConversions.parseInt(chiffres) * Math.pow(10.0, 3 - chiffres.length()));
		}
		return champs;
	}

	/**
	 * @return <code>true</code> si l'heure est comprise entre 00:00:00.000 et 23:59:59.999.
	 */
	static boolean isValidTime(int heure, int minute, int seconde, int milliseconde)
	{
		return heure >= 0 && heure <= 23 && minute >= 0 && minute <= 59 && seconde >= 0 && seconde <= 59
				&& milliseconde >= 0 && milliseconde <= 999;
	}

	// Nombre lu sur au plus longueur caractères à partir de position, 0 au-delà de la chaîne
	static int parseField(String texte, int position, int longueur)
	{
		if (position >= texte.length())
			return 0;
		return DataConversions.parseInt(texte.substring(position, Math.min(position + longueur, texte.length())));
	}

	public int getMinutes()
	{
		return minute;
	}

	/**
	 * @return l'heure en millisecondes depuis minuit (valeur d'un axe de graphe).
	 */
	public long toLong()
	{
		return ((heure * 60L + minute) * 60L + seconde) * 1000L + milliseconde;
	}

	/**
	 * @return l'heure en millisecondes depuis minuit.
	 */
	public long getTimeMillis()
	{
		return toLong();
	}

	public WDHeure(int heure, int minute, int seconde)
	{
		set(heure, minute, seconde, 0);
	}

	/** Ajoute des heures ; l'heure reste dans la journée (23 h + 1 donne 0 h). */
	public void addHours(int heures)
	{
		set(((heure + heures) % 24 + 24) % 24, minute, seconde, milliseconde);
	}
}
