package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date WLanguage : sa chaîne est "AAAAMMJJ" ; la date vide est "00000000".
 */
public class WDDate extends WDObjet implements DateTimeConstants
{
	/** Message : la date n'est pas valide (date). */
	private static final String MSG_DATE_INVALIDE = "#DATE_INVALIDE";

	private int annee = 0;
	private int mois = 0;
	private int jour = 0;

	/**
	 * Date du jour.
	 */
	public WDDate()
	{
		razVariable();
	}

	/**
	 * @param valeur la date "AAAAMMJJ".
	 */
	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 24;
	}

	@Override
	public boolean isDate()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return getYearString() + getMonthString() + getDayString();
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

	public int getYear()
	{
		return annee;
	}

	public int getMonth()
	{
		return mois;
	}

	public int getDay()
	{
		return jour;
	}

	/**
	 * @return <code>true</code> si la date existe (année de 1 à 9999).
	 */
	public boolean isValid()
	{
		return isValidDate(annee, mois, jour);
	}

	/**
	 * @return <code>true</code> si l'année de la date est bissextile.
	 */
	public boolean isLeapYear()
	{
		return new GregorianCalendar().isLeapYear(annee);
	}

	/**
	 * @return le jour de la semaine : 1 pour lundi ... 7 pour dimanche.
	 */
	public int getDayOfWeek()
	{
		int jourJava = new GregorianCalendar(annee, mois - 1, jour).get(Calendar.DAY_OF_WEEK);
		return jourJava == Calendar.SUNDAY ? 7 : jourJava - 1;
	}

	/**
	 * @return le numéro du jour : 1 pour le 1er janvier 1800.
	 */
	public int getDayNumber()
	{
		return DataConversions.julianDayNumber(annee, mois, jour);
	}

	/**
	 * Lève une erreur si la date n'est pas valide.
	 *
	 * @param acceptEmpty <code>true</code> si la date vide est acceptée.
	 */
	public void checkValidity(boolean acceptEmpty)
	{
		if (acceptEmpty && isEmptyDate(annee, mois, jour))
			return;
		if (!isValidDate(annee, mois, jour))
			WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_DATE_INVALIDE, getString()));
	}

	/**
	 * Propriétés ..Année, ..Mois et ..Jour.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (DatePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: return new WDEntier4(annee);
			case 2: return new WDEntier4(mois);
			case 3: return new WDEntier4(jour);
			default: return super.getProp(propriete);
		}
	}

	/**
	 * Modifie une partie de la date ; la date obtenue doit être valide.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		int partie = valeur.getInt();
		switch (DatePropertyIndex.ordinalIndex[propriete.ordinal()])
		{
			case 1: annee = partie; break;
			case 2: mois = partie; break;
			case 3: jour = partie; break;
			default: super.setProp(propriete, valeur); return;
		}
		checkValidity(false);
	}

	/**
	 * Une date, une date et heure (sa partie date) ou une chaîne "AAAAMMJJ".
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (autre instanceof WDDate)
		{
			WDDate source = (WDDate) autre;
			set(source.annee, source.mois, source.jour);
		}
		else if (autre instanceof WDDateHeure)
		{
			int[] champs = ((WDDateHeure) autre).getDateFields();
			set(champs[0], champs[1], champs[2]);
		}
		else
		{
			setValeur(autre.getString());
		}
	}

	@Override
	public void setValeur(String valeur)
	{
		int[] champs = parseDate(valeur != null ? valeur : "");
		set(champs[0], champs[1], champs[2]);
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDDate autre = new WDDate("");
		autre.setValeur(valeur);
		return getString().equals(autre.getString());
	}

	/**
	 * @return <code>true</code> si la date est antérieure à la date donnée.
	 */
	public boolean opInf(WDObjet valeur)
	{
		WDDate autre = new WDDate("");
		autre.setValeur(valeur);
		return getString().compareTo(autre.getString()) < 0;
	}

	/**
	 * Ajoute une quantité à une partie de la date (jour, mois ou année) ; le calendrier reporte les dépassements.
	 */
	public void opIncProp(EWDPropriete propriete, WDObjet quantite)
	{
		addToPart(propriete, quantite.getInt());
	}

	/**
	 * Retire une quantité à une partie de la date (jour, mois ou année).
	 */
	public void opDecProp(EWDPropriete propriete, WDObjet quantite)
	{
		addToPart(propriete, -quantite.getInt());
	}

	private void addToPart(EWDPropriete propriete, int quantite)
	{
		int champ;
		switch (propriete)
		{
			case PROP_JOUR:
				champ = Calendar.DAY_OF_MONTH;
				break;
			case PROP_MOIS:
				champ = Calendar.MONTH;
				break;
			case PROP_ANNEE:
				champ = Calendar.YEAR;
				break;
			default:
				// propriété indisponible sur une date : l'erreur du cas général
				super.getProp(propriete);
				return;
		}
		GregorianCalendar calendrier = new GregorianCalendar(annee, mois - 1, jour);
		calendrier.add(champ, quantite);
		set(calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH) + 1, calendrier.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Remet la date du jour.
	 */
	@Override
	public void razVariable()
	{
		GregorianCalendar maintenant = new GregorianCalendar();
		set(maintenant.get(Calendar.YEAR), maintenant.get(Calendar.MONTH) + 1, maintenant.get(Calendar.DAY_OF_MONTH));
	}

	private void set(int annee, int mois, int jour)
	{
		this.annee = annee;
		this.mois = mois;
		this.jour = jour;
	}

	/**
	 * Lit une date "AAAAMMJJ" ; les parties absentes valent 0.
	 *
	 * @param texte la chaîne.
	 * @return année, mois et jour.
	 */
	static int[] parseDate(String texte)
	{
		return new int[] { WDHeure.parseField(texte, 0, 4), WDHeure.parseField(texte, 4, 2), WDHeure.parseField(texte, 6, 2) };
	}

	/**
	 * @return <code>true</code> pour la date vide (toutes les parties à 0).
	 */
	static boolean isEmptyDate(int annee, int mois, int jour)
	{
		return annee == 0 && mois == 0 && jour == 0;
	}

	/**
	 * @return <code>true</code> si la date existe (année de 1 à 9999).
	 */
	static boolean isValidDate(int annee, int mois, int jour)
	{
		if (annee < 1 || annee > 9999 || mois < 1 || mois > 12 || jour < 1)
			return false;
		GregorianCalendar calendrier = new GregorianCalendar(annee, mois - 1, 1);
		return jour <= calendrier.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Ajoute des jours à la date ; le calendrier reporte les dépassements.
	 */
	public void addDays(int jours)
	{
		addToPart(EWDPropriete.PROP_JOUR, jours);
	}

	/**
	 * @return l'instant du début de la date (minuit) dans le fuseau horaire du calendrier donné, en millisecondes.
	 */
	public long getMillis(Calendar calendrier)
	{
		Calendar debut = (Calendar) calendrier.clone();
		debut.clear();
		debut.set(annee, mois - 1, jour);
		return debut.getTimeInMillis();
	}

	/**
	 * @return la date en millisecondes, comptées depuis le jour 0 de {@link #getDayNumber()} (valeur d'un axe de graphe).
	 */
	public long toLong()
	{
		return getDayNumber() * DurationUnit.DAY.millis;
	}

	/**
	 * @return l'instant de minuit de la date lue comme une date locale, en millisecondes depuis le 1er janvier 1970.
	 */
	public long getTimeMillis()
	{
		return new GregorianCalendar(annee, mois - 1, jour).getTimeInMillis();
	}

	public WDDate(int annee, int mois, int jour)
	{
		set(annee, mois, jour);
	}

	/** La date du jour du calendrier donné. */
	public void setDate(Calendar calendrier)
	{
		set(calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH) + 1, calendrier.get(Calendar.DAY_OF_MONTH));
	}

	public void setDate(fr.pcsoft.wdjava.core.utils.PackedDate date)
	{
		set(date.getYear(), date.getMonth(), date.getDay());
	}

	/** Ajoute des mois à la date ; le calendrier reporte les dépassements. */
	public void addMonths(int nombre)
	{
		addToPart(EWDPropriete.PROP_MOIS, nombre);
	}
}
