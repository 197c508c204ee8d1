package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date et heure WLanguage : sa chaîne est "AAAAMMJJHHMMSSLLL".
 * La partie heure peut aussi être donnée "HHMMSSCC", ou manquer (minuit).
 */
public class WDDateHeure extends WDObjet implements DateTimeConstants
{
	/** Message : la date et heure n'est pas valide (date et heure). */
	private static final String MSG_DATEHEURE_INVALIDE = "#DATEHEURE_INVALIDE";

	private int annee = 0;
	private int mois = 0;
	private int jour = 0;
	private int heure = 0;
	private int minute = 0;
	private int seconde = 0;
	private int milliseconde = 0;

	/**
	 * Date et heure courantes.
	 */
	public WDDateHeure()
	{
		razVariable();
	}

	/**
	 * @param valeur la date et heure "AAAAMMJJHHMMSSLLL".
	 */
	public WDDateHeure(String valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 26;
	}

	@Override
	public boolean isDateHeure()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return getYearString() + getMonthString() + getDayString() + getHourString() + getMinuteString() + getSecondString()
				+ getMillisecondString();
	}

	/**
	 * @return la date et heure au format ISO 8601 "AAAA-MM-JJTHH:MM:SS.LLL".
	 */
	public String getFormattedString()
	{
		return DataConversions.formatDateTimeIso(this);
	}

	public String getYearString()
	{
		return DataConversions.padNumber(annee, 4);
	}

	public String getMonthString()
	{
		return DataConversions.padNumber(mois, 2);
	}

	public String getDayString()
	{
		return DataConversions.padNumber(jour, 2);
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
	 * Propriétés ..Année, ..Mois, ..Jour, ..Heure, ..Minute, ..Seconde et ..Milliseconde.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (DatePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: return new WDEntier4(annee);
			case 2: return new WDEntier4(mois);
			case 3: return new WDEntier4(jour);
			case 4: return new WDEntier4(heure);
			case 5: return new WDEntier4(minute);
			case 6: return new WDEntier4(seconde);
			case 7: return new WDEntier4(milliseconde);
			default: return super.getProp(propriete);
		}
	}

	/**
	 * Modifie une partie de la date et heure ; la valeur obtenue doit être valide.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		int partie = valeur.getInt();
		switch (DatePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: setYear(partie); break;
			case 2: setMonth(partie); break;
			case 3: setDay(partie); break;
			case 4: setHour(partie); break;
			case 5: setMinute(partie); break;
			case 6: setSecond(partie); break;
			case 7: setMillisecond(partie); break;
			default: super.setProp(propriete, valeur); return;
		}
		checkValidity(false);
	}

	/**
	 * @return les millisecondes, sur 3 chiffres.
	 */
	public String getMillisecondString()
	{
		return DataConversions.padNumber(milliseconde, 3);
	}

	public void setYear(int annee)
	{
		this.annee = annee;
	}

	public void setMonth(int mois)
	{
		this.mois = mois;
	}

	public void setDay(int jour)
	{
		this.jour = jour;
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

	public void addHours(int heures)
	{
		add(Calendar.HOUR_OF_DAY, heures);
	}

	public void subtractHours(int heures)
	{
		add(Calendar.HOUR_OF_DAY, -heures);
	}

	public void addMinutes(int minutes)
	{
		add(Calendar.MINUTE, minutes);
	}

	/**
	 * @return la partie date, dans une nouvelle date.
	 */
	public WDDate getPartieDate()
	{
		WDDate date = new WDDate("");
		date.setYear(annee);
		date.setMonth(mois);
		date.setDay(jour);
		return date;
	}

	/**
	 * @return la partie heure, dans une nouvelle heure.
	 */
	public WDHeure getPartieHeure()
	{
		WDHeure temps = new WDHeure("");
		temps.setHour(heure);
		temps.setMinute(minute);
		temps.setSecond(seconde);
		temps.setMillisecond(milliseconde);
		return temps;
	}

	/**
	 * @return la date et heure en millisecondes depuis le 1er janvier 1970, lue comme une heure universelle
	 *         (sans changement d'heure : la différence de deux valeurs est leur durée).
	 */
	public long getTotalMillis()
	{
		return toCalendar(TimeZone.getTimeZone("UTC")).getTimeInMillis();
	}

	/**
	 * @return l'instant de la date et heure lue comme une heure locale, en millisecondes depuis le 1er janvier 1970.
	 */
	public long getTimeMillis()
	{
		return toCalendar(TimeZone.getDefault()).getTimeInMillis();
	}

	/**
	 * Retire un décalage horaire : une heure locale décalée de <code>decalage</code> millisecondes sur le temps
	 * universel devient l'heure universelle.
	 */
	public void applyOffset(int decalage)
	{
		add(Calendar.MILLISECOND, -decalage);
	}

	/**
	 * Lève une erreur si la date ou l'heure n'est pas valide.
	 *
	 * @param acceptEmpty <code>true</code> si la date vide est acceptée.
	 */
	public void checkValidity(boolean acceptEmpty)
	{
		boolean dateValide = WDDate.isValidDate(annee, mois, jour) || (acceptEmpty && WDDate.isEmptyDate(annee, mois, jour));
		if (!dateValide || !WDHeure.isValidTime(heure, minute, seconde, milliseconde))
			WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_DATEHEURE_INVALIDE, getString()));
	}

	/**
	 * Une date et heure, une date (à minuit), une heure (la date ne change pas) ou une chaîne
	 * "AAAAMMJJHHMMSSLLL".
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (autre instanceof WDDateHeure)
		{
			WDDateHeure source = (WDDateHeure) autre;
			setDate(source.annee, source.mois, source.jour);
			setTime(source.heure, source.minute, source.seconde, source.milliseconde);
		}
		else if (autre instanceof WDDate)
		{
			int[] date = WDDate.parseDate(autre.getString());
			setDate(date[0], date[1], date[2]);
			setTime(0, 0, 0, 0);
		}
		else if (autre instanceof WDHeure)
		{
			int[] temps = WDHeure.parseTime(autre.getString(), 0);
			setTime(temps[0], temps[1], temps[2], temps[3]);
		}
		else
		{
			setValeur(autre.getString());
		}
	}

	@Override
	public void setValeur(String valeur)
	{
		String texte = valeur != null ? valeur : "";
		int[] date = WDDate.parseDate(texte);
		int[] temps = WDHeure.parseTime(texte, 8);
		setDate(date[0], date[1], date[2]);
		setTime(temps[0], temps[1], temps[2], temps[3]);
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDDateHeure autre = new WDDateHeure("");
		autre.setValeur(valeur);
		return getString().equals(autre.getString());
	}

	/**
	 * Remet la date et l'heure courantes.
	 */
	@Override
	public void razVariable()
	{
		set(new GregorianCalendar());
	}

	/**
	 * @return année, mois et jour.
	 */
	int[] getDateFields()
	{
		return new int[] { annee, mois, jour };
	}

	/**
	 * @return heures, minutes, secondes et millisecondes.
	 */
	int[] getTimeFields()
	{
		return new int[] { heure, minute, seconde, milliseconde };
	}

	private void setDate(int annee, int mois, int jour)
	{
		this.annee = annee;
		this.mois = mois;
		this.jour = jour;
	}

	private void setTime(int heure, int minute, int seconde, int milliseconde)
	{
		this.heure = heure;
		this.minute = minute;
		this.seconde = seconde;
		this.milliseconde = milliseconde;
	}

	private GregorianCalendar toCalendar(TimeZone zone)
	{
		GregorianCalendar calendrier = new GregorianCalendar(zone);
		calendrier.clear();
		calendrier.set(annee, mois - 1, jour, heure, minute, seconde);
		calendrier.set(Calendar.MILLISECOND, milliseconde);
		return calendrier;
	}

	// Ajout d'une quantité à un champ du calendrier, en temps universel pour ne pas subir les changements d'heure
	private void add(int champ, int quantite)
	{
		GregorianCalendar calendrier = toCalendar(TimeZone.getTimeZone("UTC"));
		calendrier.add(champ, quantite);
		set(calendrier);
	}

	// La date et l'heure que donne le calendrier
	private void set(Calendar calendrier)
	{
		setDate(calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH) + 1, calendrier.get(Calendar.DAY_OF_MONTH));
		setTime(calendrier.get(Calendar.HOUR_OF_DAY), calendrier.get(Calendar.MINUTE), calendrier.get(Calendar.SECOND),
				calendrier.get(Calendar.MILLISECOND));
	}

	/**
	 * @return la date et heure en millisecondes (valeur d'un axe de graphe), comme {@link #getTotalMillis()}.
	 */
	public long toLong()
	{
		return getTotalMillis();
	}

	public int getYearValue()
	{
		return annee;
	}

	public int getMonthValue()
	{
		return mois;
	}

	public int getDayValue()
	{
		return jour;
	}

	public int getHourValue()
	{
		return heure;
	}

	public int getMinuteValue()
	{
		return minute;
	}

	/**
	 * @return l'instant de la date et heure lue dans le fuseau horaire du calendrier donné, en millisecondes.
	 */
	public long toMillis(Calendar calendrier)
	{
		return toCalendar(calendrier.getTimeZone()).getTimeInMillis();
	}

	/**
	 * La date et heure d'un jour et d'une heure du jour.
	 */
	public WDDateHeure(fr.pcsoft.wdjava.core.utils.PackedDate date, fr.pcsoft.wdjava.core.utils.TimeOfDay heure)
	{
		this(date.toKey() + heure.toCompactString());
	}

	/**
	 * Modifie la partie heure (une heure au format HHMMSSCCC).
	 */
	public void setPartieHeure(WDObjet heure)
	{
		int[] temps = WDHeure.parseTime(heure.getString(), 0);
		setTime(temps[0], temps[1], temps[2], temps[3]);
	}

	/**
	 * Une date et heure moins une autre : la durée qui les sépare ; moins une durée : la date et heure d'autant plus tôt.
	 */
	@Override
	public WDObjet opMoins(WDObjet valeur)
	{
		if (valeur instanceof WDDuree)
			return decalee(-((WDDuree)valeur).getTimeMillis());
		if (valeur instanceof WDDateHeure)
			return new WDDuree(getTotalMillis() - ((WDDateHeure)valeur).getTotalMillis());
		return super.opMoins(valeur);
	}

	/**
	 * Une date et heure plus une durée : la date et heure d'autant plus tard.
	 */
	@Override
	public WDObjet opPlus(WDObjet valeur)
	{
		if (valeur instanceof WDDuree)
			return decalee(((WDDuree)valeur).getTimeMillis());
		return super.opPlus(valeur);
	}

	private WDDateHeure decalee(long millisecondes)
	{
		GregorianCalendar calendrier = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendrier.setTimeInMillis(getTotalMillis() + millisecondes);
		WDDateHeure resultat = new WDDateHeure();
		resultat.set(calendrier);
		return resultat;
	}
}
