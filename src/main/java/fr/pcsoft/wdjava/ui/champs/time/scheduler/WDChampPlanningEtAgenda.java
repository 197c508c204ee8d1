package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.agenda.WDICalendar;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.CadreEtendu;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Calendar;
import java.util.LinkedList;

public abstract class WDChampPlanningEtAgenda extends ToggleableField implements AppointmentListener, Procedurable
{
	/**
	 *	Type de période : semaine
	 */
	public static final int PERIOD_WEEK = 1;

	/**
	 *	Type de période : mois
	 */
	public static final int PERIOD_MONTH = 3;

	/**
	 *	Type de période : nombre de jours
	 */
	public static final int PERIOD_DAYS = 5;

	public static final int DEFAULT_ZOOM_DAYS = 5;
	public static final int DEFAULT_ZOOM_WEEKS = 2;
	public static final int DEFAULT_ZOOM_MONTHS = 3;
	public static final int DEFAULT_ZOOM_YEARS = 2;

	public static final int ANCHOR_RESOURCE = 2;

	public static final int MODE_DEFAULT = 0;
	public static final int ALIGN_START = 0;
	public static final int ALIGN_END = 1;

	public static final int POSITION_FIRST_DATE = 2;

	public static final int DISPLAY_NONE = 0;

	/**
	 *	Indique que les coordonnées données à getInfoXY sont relatives à l'écran.
	 */
	public static final int INFO_SCREEN_COORDINATES = 0x00010000;

	/**
	 *	Flags d'exécution.
	 */
	private static final int FLAG_FIXED_HEADER_WIDTH = 0x00000001;
	protected static final int FLAG_ANCHOR_HEIGHT = 0x00000002;
	private static final int FLAG_SHOW_WEEK_NUMBERS = 0x00000004;
	private static final int FLAG_SHOW_MONTHS = 0x00000008;
	private static final int FLAG_SHOW_HOURS = 0x00000010;
	private static final int FLAG_APPOINTMENT_MOVE = 0x00000020;
	private static final int FLAG_APPOINTMENT_REASSIGN = 0x00000040;
	private static final int FLAG_APPOINTMENT_OVERLAP = 0x00000080;
	private static final int FLAG_APPOINTMENT_EDIT = 0x00000100;
	private static final int FLAG_PERIOD_SELECTION = 0x00000200;
	protected static final int FLAG_VISIBLE_HOURS = 0x00000400;
	protected static final int FLAG_RESERVED = 0x00000800;
	protected static final int FLAG_DISPLAY_MONTH = 0x00001000;

	/**
	 *	Masques d'affichage et fenêtre interne par défaut
	 */
	private final static String defaultMaskDate = decodeChars(toXorCharArray(""));
	private final static String defaultMaskHeure = decodeChars(toXorCharArray(""));
	private final static String defaultFenetreName = decodeChars(toXorCharArray(""));
	
	/**
	 *	Liste des messages d'erreurs.
	 */
	static final private String[] messages = new String[]{
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
		decodeChars(toXorCharArray("")),
	};
	
	/**
	 *	Largeur de la colonne des ressources.
	 */
	private int resourceHeaderWidth = 0;
	/**
	 *	Taille des lignes de ressources
	 */
	protected int resourceHeight = 0;

	/**
	 *	Valeur de la période initiale.
	 */
	private double periodeInitiale = 0;
	/**
	 *	Indicateur renseigné avec la période initiale.
	 */
	private boolean periodeInitialeSet = false;

	/**
	 *	Le type de période
	 */
	protected int periodType = PERIOD_DAYS;
	/**
	 *	Premier jour de la semaine (1 à 7)
	 */
	protected int firstDayWeek = 1;
	/**
	 *	Le masque d'affichage du numéro de semaine.
	 */
	private String weekNumberMask = null;

	/**
	 *	Le masque d'affichage du mois, si nécessaire.
	 */
	private String monthMask = null;

	/**
	 *	Le masque d'affichage du jour du mois, sans le mois.
	 */
	private String dayMask = null;

	/**
	 *	Le masque d'affichage des heures
	 */
	private String hourMask = null;

	/**
	 *	Nombre de jours à afficher
	 */
	protected int displayedDaysCount = 3;
	
	/**
	 *	Hauteur de la barre des en-têtes.
	 */
	private int headersHeight = 0;

	/**
	 *	Granularité d'affichage et de déplacement des rendez-vous, en minutes
	 */
	protected int displayGranularity = 60;

	/**
	 *	Granularité utilisée pour la durée des rendez-vous, en minutes
	 */
	private int durationGranularity = 60;

	/**
	 *	Indique si les rendez-vous sont continus
	 */
	protected boolean continuousAppointment = false;
	
	/**
	 *	Les styles utilisés pour le dessin.
	 */
	protected ElementStyle styleDefaut = null;
	private ElementStyle styleEnteteJourSemaine = null;
	protected ElementStyle styleSamedi = null;
	protected ElementStyle styleDimanche = null;
	protected ElementStyle styleJourFerie= null;
	protected ElementStyle styleAujourdhui = null;
	protected ElementStyle styleHoraireOuvrable = null;
	protected ElementStyle styleHoraireNonOuvrable = null;
	protected ElementStyle styleHoraireSelectionne = null;
	protected ElementStyle styleRendezVous = null;
	protected ElementStyle styleRendezVousSelectionne = null;
	private ElementStyle styleEnteteMois = null;
	private ElementStyle styleEnteteNumSemaine = null;
	private ElementStyle stylePlageHoraire = null;
	private int[] appointmentColors = null;

	/**
	 *	Fenêtre interne utilisée pour la saisie/modification de RDV
	 */
	private	WDFenetreInterne fenetreInterneRDV = null;
	
	/**
	 *	Le RDV sélectionné.
	 */
	protected WDRendezVous rendezVousSelectionne = null;

	/**
	 *	Les Callback pour la création/déplacement/sélection de rendez-vous
	 */
	private WDCallback callbackCreation = null;
	private WDCallback callbackSelection = null;
	private WDCallback callbackDeplacement = null;
	
	/**
	 *	La première date affichée par le controle planning.
	 */
	private PackedDate premierJourAffiche = null;
	
	/** 
	 *	Flags d'exécution.
	 */
	protected int flags = 0;

	protected RendezVousPlanning model = new RendezVousPlanning();
	protected PlanningLayout view = new PlanningLayout(ActiviteUtils.getCurrentActivity(), this);
	
	public WDChampPlanningEtAgenda()
	{
		super();
		// On s'assure que l'objet planning est prévenu des ajout de RDV, ...
		view.setListener(this);
	}

	/**
	 *	On surcharge la notion de ne plus utiliser le champ :<br>
	 *	il faut supprimer la référence au contrôle planning.
	 */
	@Override
	public void release()
	{
		super.release();
		if (this.view != null)
		{
			this.view.release();
			this.view = null;
		}
		if (this.model != null)
		{
			this.model.reset();
			this.model = null;
		}
		// Les styles
		if (this.styleDefaut != null)
		{
			this.styleDefaut.release();
			this.styleDefaut = null;
		}
		if (this.styleEnteteJourSemaine != null)
		{
			this.styleEnteteJourSemaine.release();
			this.styleEnteteJourSemaine = null;
		}
		if (this.styleSamedi != null)
		{
			this.styleSamedi.release();
			this.styleSamedi = null;
		}
		if (this.styleDimanche != null)
		{
			this.styleDimanche.release();
			this.styleDimanche = null;
		}
		if (this.styleAujourdhui != null)
		{
			this.styleAujourdhui.release();
			this.styleAujourdhui = null;
		}
		if (this.styleJourFerie != null)
		{
			this.styleJourFerie.release();
			this.styleJourFerie = null;
		}
		if (this.styleHoraireOuvrable != null)
		{
			this.styleHoraireOuvrable.release();
			this.styleHoraireOuvrable = null;
		}
		if (this.styleHoraireNonOuvrable != null)
		{
			this.styleHoraireNonOuvrable.release();
			this.styleHoraireNonOuvrable = null;
		}
		if (this.styleRendezVous != null)
		{
			this.styleRendezVous.release();
			this.styleRendezVous = null;
		}
		if (this.styleRendezVousSelectionne != null)
		{
			this.styleRendezVousSelectionne.release();
			this.styleRendezVousSelectionne = null;
		}
		if (this.styleHoraireSelectionne != null)
		{
			this.styleHoraireSelectionne.release();
			this.styleHoraireSelectionne = null;
		}
		if (this.styleEnteteMois != null)
		{
			this.styleEnteteMois.release();
			this.styleEnteteMois = null;
		}
		if (this.styleEnteteNumSemaine != null)
		{
			this.styleEnteteNumSemaine.release();
			this.styleEnteteNumSemaine = null;
		}
		if (this.stylePlageHoraire != null)
		{
			this.stylePlageHoraire.release();
			this.stylePlageHoraire = null;
		}
		this.weekNumberMask = null;
		this.dayMask = null;
		this.hourMask = null;
		if (this.fenetreInterneRDV != null)
		{
			this.fenetreInterneRDV.release();
			this.fenetreInterneRDV = null;
		}
		this.rendezVousSelectionne = null;
		// Les Callbacks
		if(this.callbackCreation != null)
		{
			this.callbackCreation.release();
			this.callbackCreation = null;
		}
		if(this.callbackSelection != null)
		{
			this.callbackSelection.release();
			this.callbackSelection = null;
		}
		if(this.callbackDeplacement != null)
		{
			this.callbackDeplacement.release();
			this.callbackDeplacement = null;
		}
		this.premierJourAffiche = null;
	}

	@Override
	protected void appliquerCouleur(int p_nNumeroCouleur)
	{
		CellBorderStyle couleur = ColorConverter.toStyleColor(p_nNumeroCouleur);
		if(this.styleDefaut != null)
		{
			// Couleur du texte
			this.styleDefaut.setProperty(2,couleur);
		}
		if(this.stylePlageHoraire != null)
		{
			// Couleur du texte
			this.stylePlageHoraire.setProperty(2,couleur);
		}
		if(this.styleEnteteJourSemaine != null)
		{
			// Couleur du texte
			this.styleEnteteJourSemaine.setProperty(2,couleur);
		}
		if(this.styleEnteteMois != null)
		{
			// Couleur du texte
			this.styleEnteteMois.setProperty(2,couleur);
		}
		if(this.styleEnteteNumSemaine != null)
		{
			// Couleur du texte
			this.styleEnteteNumSemaine.setProperty(2,couleur);
		}
		repeindreChamp();
	}

	@Override
	protected void appliquerCouleurFond(int p_nNumeroCouleur)
	{
		if(this.styleDefaut != null)
		{
			this.styleDefaut.setProperty(3,ColorConverter.toStyleColor(p_nNumeroCouleur));
		}
		if(this.styleHoraireOuvrable != null)
		{
			this.styleHoraireOuvrable.setProperty(3,ColorConverter.toStyleColor(p_nNumeroCouleur));
		}
		repeindreChamp();
	}
	
	@Override
	public final View getCompConteneur()
	{
		return getCompPrincipal();
	}

	@Override
	public final View getCompPrincipal()
	{
		return this.view;
	}
		
	@Override
	protected void appliquerCadreExterieur(Border p_cadre)
	{	
		super.appliquerCadreExterieur(p_cadre);
		this.cadreExterieur = p_cadre;
		if(p_cadre != null && p_cadre.getType() != 0)
		{
			int nMarge = p_cadre.getThickness();
			this.view.setPadding(nMarge,nMarge,nMarge,nMarge);
		}
	}

	private Border cadreExterieur = null;

	public final Border getCadreExterieur()
	{
		return this.cadreExterieur;
	}
	
	/**
	 *	Retourne le masque d'affichage des jours
	 */
	public final String getDayMask()
	{
		return this.dayMask;
	}

	/**
	 *	Retourne le masque d'affichage des mois
	 */
	public final String getMonthMask()
	{
		return this.monthMask;
	}

	/**
	 *	Retourne le masque d'affichage des heures
	 */
	public final String getHourMask()
	{
		return this.hourMask;
	}
	
	/**
	 *	Retourne l'état de la sélection de période
	 */
	@Override
	public WDBooleen getSelectionPeriode()
	{
		return new WDBooleen((this.flags & FLAG_PERIOD_SELECTION) > 0);
	}

	
	/**
	 *	Active ou désactive la sélection de période
	 */
	@Override
	public void setSelectionPeriode(boolean p_bActive)
	{
		if(p_bActive)
		{
			this.flags |= FLAG_PERIOD_SELECTION;
		}
		else
		{
			this.flags &= (FLAG_PERIOD_SELECTION^0xFFFFFFFF);
		}
	}

	public final boolean isPeriodSelectionEnabled()
	{
		return (this.flags & FLAG_PERIOD_SELECTION) > 0;
	}
	
	/**
	 *	Retourne le nombre de jours affichés
	 */
	@Override
	public WDObjet getNbJourAffiche()
	{
		return new WDEntier4(this.displayedDaysCount);
	}
	
	/**
	 *	Définit le nombre de jours affichés
	 */
	@Override
	public void setNbJourAffiche(int p_nVal)
	{
		this.periodType = PERIOD_DAYS;
		this.displayedDaysCount = p_nVal;
		this.view.refreshSelection();
	}

	public final int getDisplayedDaysCount()
	{
		return this.displayedDaysCount;
	}

	/**
	 *	Retourne le nom de la première ressource visible (s'il existe).
	 *	
	 *	@return le nom de la première ressource visible, ou vide si aucune ressource n'est encore présente.
	 */
	public final String getNomPremiereRessourceVisible()
	{
		String nomRessource = "";

		ResourceLabel ressource = this.view.getSelectedItem();
		if(ressource != null)
		{
			nomRessource = ressource.getText();
		}
		return nomRessource;
	}

	/**
	 *	Définit la période initiale puis la période affichée.
	 */
	protected void setPeriodeInitiale(int periodType, int nombre, boolean dateVide, double p_dDate)
	{
		this.periodeInitiale = DisplayUtils.unitToPxIntDefault((float)p_dDate,2);
		this.periodeInitialeSet = dateVide;
		setPeriodeAffichee(periodType,nombre);
	}

	/**
	 *	Retourne la valeur de la période initiale.
	 */
	final double getPeriodeInitialeValue()
	{
		return this.periodeInitiale;
	}
	
	/**
	 *	Retourne l'indicateur renseigné avec la période initiale.
	 */
	final boolean isPeriodeInitialeSet()
	{
		return this.periodeInitialeSet;
	}
	
	/**
	 *	Définit la période affichée.
	 *	@param type Le type ({@link #PERIOD_WEEK},{@link #PERIOD_MONTH},{@link #PERIOD_DAYS})
	 *	@param nombre Le nombre de jours à afficher
	 */
	public void setPeriodeAffichee(int type, int nombre)
	{
		applyPeriod(type,nombre);
	}

	/**
	 *	Retourne le numéro du premier jour de la semaine
	 */
	@Override
	public WDEntier4 getNum1erJourDeLaSemaine()
	{
		return new WDEntier4(this.firstDayWeek);
	}

	/**
	 *	Définit le numéro du premier jour de la semaine (ramené entre 1 et 7)
	 */
	@Override
	public void setNum1erJourDeLaSemaine(int p_nPremierJourSemaine)
	{
		this.firstDayWeek = Math.max(1,Math.min(7,p_nPremierJourSemaine)); 
		this.view.refreshSelection();
	}

	public final int getFirstDayWeek()
	{
		return this.firstDayWeek;
	}

	/**
	 *	Retourne le masque de titre des dates (masque du mois suivi du masque du jour).
	 */
	@Override
	public WDObjet getMasqueTitreDate()
	{
		String masque = this.dayMask;
		if(this.monthMask != null)
		{
			masque = this.monthMask+""+this.dayMask;
		}
		return new WDChaine(StringUtils.replace(masque,messages[0],""));
	}

	/**
	 *	Définit le masque de titre des dates.
	 *	Le masque du mois et celui du jour sont séparés par un pipe "|".
	 *	
	 *	@param p_strMasque le masque d'affichage à analyser.
	 */
	@Override
	public void setMasqueTitreDate(String p_strMasque)
	{
		if(StringUtils.isEmpty(p_strMasque))
		{
			p_strMasque = defaultMaskDate;
		}
		int nSeparateur = p_strMasque.indexOf('|');
		if(nSeparateur >= 0)
		{
			this.flags |= FLAG_SHOW_MONTHS;
			this.monthMask = p_strMasque.substring(0, nSeparateur);
			if(nSeparateur < p_strMasque.length()-1)
			{
				this.dayMask = p_strMasque.substring(nSeparateur+1);
			}
			this.dayMask = StringUtils.replace(this.dayMask, "", messages[0]);
		}
		else
		{
			this.flags &= (FLAG_SHOW_MONTHS^0xFFFFFFFF);
			this.monthMask = null;
			this.dayMask = p_strMasque;
		}
		if(isFenetreCree())
		{
			this.view.refreshSelection();
		}
	}
	
	/**
	 *	Retourne le masque de titre des heures.
	 */
	@Override
	public WDObjet getMasqueTitreHeure()
	{
		return new WDChaine(this.hourMask);
	}

	/**
	 *	Définit le masque de titre des heures.
	 *	
	 *	@param	p_strMasque	Le masque de formatage des heures
	 */
	@Override
	public void setMasqueTitreHeure(String p_strMasque)
	{
		this.hourMask = p_strMasque.equals("") ? defaultMaskHeure : p_strMasque;
		if(isFenetreCree())
		{
			this.view.refreshSelection();
		}
	}
	
	/**
	 *	Retourne la granularité de durée des rendez-vous
	 */
	@Override
	public WDObjet getGranulariteDuree()
	{
		return new WDEntier4(this.durationGranularity);
	}

	/**
	 *	Définit la granularité utilisée pour la durée des rendez-vous (en minutes).
	 *	
	 *	@param	p_nGranulariteDuree	la granularité, en minutes.
	 */
	@Override
	public void setGranulariteDuree(int p_nGranulariteDuree)
	{
		int nNouvelleGranularite = normaliserGranularite(p_nGranulariteDuree);
		if (this.durationGranularity != nNouvelleGranularite)
		{
			this.durationGranularity = nNouvelleGranularite;
			this.view.refreshSelection();
		}
	}

	public final int getDurationGranularity()
	{
		return this.durationGranularity;
	}

	/**
	 *	Retourne la granularité de déplacement
	 */
	@Override
	public WDObjet getGranulariteDeplacement()
	{
		return new WDEntier4(this.displayGranularity);
	}

	/**
	 *	Définit la granularité utilisée pour le déplacement (en minutes).
	 *	
	 *	@param p_nGranulariteDeplacement	la nouvelle granularité de déplacement, en minutes.
	 */
	@Override
	public void setGranulariteDeplacement(int p_nGranulariteDeplacement)
	{
		int nNouvelleGranularite = normaliserGranularite(p_nGranulariteDeplacement);
		if (this.displayGranularity != nNouvelleGranularite)
		{
			this.displayGranularity = nNouvelleGranularite;
			this.view.refreshSelection();
		}
	}

	public final int getDisplayGranularity()
	{
		return this.displayGranularity;
	}

	/**
	 *	Normalise une granularité saisie (en minutes).
	 *	
	 *	@param	p_nVal	la valeur saisie par l'utilisateur
	 *	@return	la granularité normalisée
	 */
	private final int normaliserGranularite(int p_nVal)
	{
		int	nNouvelleGranularite;
		int nVal = Math.abs(p_nVal);
		if (nVal > 60)
		{
			nNouvelleGranularite = (nVal * 60) / 60;
		}
		else
		{
			int nPartie = 60 / nVal;				
			nNouvelleGranularite = (60 / nPartie);
		}
		if (nNouvelleGranularite > 1440)
		{
			// Au-delà d'un jour, on plafonne à 1440 minutes
			nNouvelleGranularite = 1440;
		}
		return nNouvelleGranularite;
	}

	/**
	 *	Retourne l'état du déplacement des rendez-vous
	 */
	@Override
	public WDObjet getDeplacementRDV()
	{
		return new WDBooleen(this.isAppointmentMoveEnabled());
	}

	public final boolean isAppointmentMoveEnabled()
	{
		return (this.flags & FLAG_APPOINTMENT_MOVE) > 0;
	}
	
	/**
	 *	Active ou désactive le déplacement des rendez-vous
	 */
	@Override
	public void setDeplacementRDV(boolean p_bActive)
	{
		if(p_bActive)
		{
			this.flags |= FLAG_APPOINTMENT_MOVE;
		}
		else
		{
			this.flags &= (FLAG_APPOINTMENT_MOVE^0xFFFFFFFF);
		}
	}

	/**
	 *	Retourne l'état de la saisie directe des rendez-vous
	 */
	@Override
	public WDBooleen getSaisieDirecteRDV()
	{
		return new WDBooleen((this.flags & FLAG_APPOINTMENT_EDIT) > 0);
	}

	/**
	 *	Active ou désactive la saisie directe des rendez-vous
	 */
	@Override
	public void setSaisieDirecteRDV(boolean p_bActive)
	{
		if(p_bActive)
		{
			this.flags |= FLAG_APPOINTMENT_EDIT;
		}
		else
		{
			this.flags &= (FLAG_APPOINTMENT_EDIT^0xFFFFFFFF);
		}
	}

	public final void setPremierJourAffiche(WDDate p_dtDate)
	{
		this.premierJourAffiche = new PackedDate(p_dtDate);
		this.view.selectDate(getCurrentPeriodFirstDay(this.premierJourAffiche),true);
	}
	
	@Override
	public void setValeur(WDObjet p_dataValeur)
	{
	}

	/**
	 *	Exporte au format iCalendar les rendez-vous trouvés par le modèle.
	 * 	@param p_strTypeRDV		Le critère de recherche des rendez-vous
	 *	@param p_dtDelaiDebut	La date de début
	 *	@param p_dtDelaiDuree	La date de fin
	 *	@return	l'iCalendar demandé.
	 */
	public String toICalendar(String p_strTypeRDV, WDDateHeure p_dtDelaiDebut, WDDateHeure p_dtDelaiDuree) throws RepetitionError
	{
		return WDICalendar.toICalendarString(this.model.findRendezVous(p_strTypeRDV,p_dtDelaiDebut,p_dtDelaiDuree,true));
	}

	/**
	 *	Importe les rendez-vous d'un contenu iCalendar.
	 *	@param p_strRessource	La ressource à affecter aux rendez-vous importés (ou <code>null</code>)
	 *	@param p_tabContenu		Le contenu iCalendar
	 */
	public void fromICalendar(String p_strRessource, byte[] p_tabContenu) throws RepetitionError
	{
		for (WDRendezVous rendezVous : WDICalendar.toRendezVousList(p_tabContenu))
		{
			if (p_strRessource != null)
			{
				rendezVous.setRessource(p_strRessource);
			}
			ajouterRendezVous(rendezVous);
		}
	}

	/**
	 *	Récupére l'état de l'ancrage de la hauteur des ressources
	 *	@return la valeur du flag {@link #FLAG_ANCHOR_HEIGHT}.
	 */
	public final boolean isAnchorResourceHeight()
	{
		return (this.flags & FLAG_ANCHOR_HEIGHT) > 0;
	}

	/**
	 *	Indique si l'on doit afficher le mois sur la première date, lorsque l'entête des mois
	 *	n'est pas affichée
	 */
	public final boolean isDisplayMonthOnFirstDate()
	{
		return ((this.flags & FLAG_DISPLAY_MONTH) > 0) && !isShowMonthsHeader() && this.dayMask.indexOf('M') < 0;
	}

	/**
	 *	Indique si la largeur de la colonne des ressources est fixe
	 */
	public final boolean isFixedResourceHeaderWidth()
	{
		return ((this.flags & FLAG_FIXED_HEADER_WIDTH) > 0);
	}

	/**
	 *	Indique si l'on doit afficher les heures ou non
	 */
	public boolean isShowHours()
	{
		return (this.flags & FLAG_SHOW_HOURS) > 0;
	}

	/**
	 *	Indique si la modification des heures visibles est disponible
	 */
	public final boolean isVisibleHoursModificationEnabled()
	{
		return (this.flags & FLAG_VISIBLE_HOURS) > 0;
	}

	/**
	 *	Récupère l'indicateur de recouvrement de rendez-vous autorisé ou non.
	 */
	public final boolean isAppointmentOverlapEnabled()
	{
		return (this.flags & FLAG_APPOINTMENT_OVERLAP) > 0;
	}

	/**
	 *	Récupère l'indicateur de changement de ressource autorisé ou non pour un RDV.
	 */
	public final boolean isAppointmentReassignEnabled()
	{
		return (this.flags & FLAG_APPOINTMENT_REASSIGN) > 0;
	}

	/**
	 *	Indique si les entêtes doivent afficher le numéro de semaine
	 */
	public final boolean isShowWeekNumbersHeader()
	{
		return (this.flags & FLAG_SHOW_WEEK_NUMBERS) > 0;
	}

	/**
	 *	Indique si les entêtes doivent afficher le mois
	 */
	public final boolean isShowMonthsHeader()
	{
		return ((this.flags & FLAG_SHOW_MONTHS) > 0) && this.styleEnteteMois != null;
	}
	
	/**
	 *	Retourne l'autorisation (<code>true|false</code>) de la saisie des rendez-vous.
	 */
	public final boolean isAppointmentEditionEnabled()
	{
		return (this.flags & FLAG_APPOINTMENT_EDIT) > 0;
	}

	/**
	 *	Indique si les rendez-vous sont continus
	 */
	public final boolean isContinuousAppointment()
	{
		return this.continuousAppointment;
	}

	/**
	 *	Récupère le style par défaut
	 */
	public final ElementStyle getStyleDefaut()
	{
		return this.styleDefaut;
	}

	/**
	 *	Récupère le libellé du contrôle Planning.
	 */
	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(this.view.getHeaderView().getText().toString());
	}

	@Override
	public final void setLibelle(String p_strLibelle)
	{
		this.view.getHeaderView().setText(p_strLibelle);
	}

	/**
	 *	Retourne la largeur de la colonne de ressource
	 */
	public final int getResourceHeaderWidth()
	{
		return this.resourceHeaderWidth;
	}

	/**
	 *	Retourne le masque d'affichage du numéro de semaine
	 */
	public final String getWeekNumberMask()
	{
		return this.weekNumberMask;
	}

	/**
	 *	Récupère le style des entêtes de jour
	 */
	public final ElementStyle getStyleEnteteJourSemaine()
	{
		return this.styleEnteteJourSemaine;
	}

	public final ElementStyle getStyleEnteteMois()
	{
		return this.styleEnteteMois;
	}

	public final ElementStyle getStyleEnteteNumSemaine()
	{
		return this.styleEnteteNumSemaine;
	}
		
	/**
	 *	Retourne une date de la période affichée sous forme de chaîne
	 */
	public String getPosition(int p_nTypeDate)
	{
		String strDate = "";
		PackedDate dtDate;
		switch (p_nTypeDate)
		{
			case 5: 
				// Premier jour du mois de la date courante
				if ((dtDate = this.view.getFocusDate()) != null)
				{
					Calendar calendar = DataConversions.getCalendar();
					dtDate.copyDateTo(calendar);
					calendar.add(Calendar.DATE,(calendar.get(Calendar.DATE)-1)*-1);
					strDate = new PackedDate(calendar).toKey();
				}
				break;

			case 2: 
				if ((dtDate = this.view.getFirstDate()) != null)
				{
					strDate = dtDate.toKey();
				}
				break;
				
			default: 
				if ((dtDate = this.view.getFocusDate()) != null)
				{
					strDate = dtDate.toKey();
				}
		}
		return strDate;
	}
	
	/**
	 *	Changement de période
	 */
	void applyPeriod(int type, int jours)
	{
		this.periodType = type;
		this.displayedDaysCount = Math.max(1, jours);
		PackedDate dateEnCours = this.premierJourAffiche != null ? this.premierJourAffiche : this.view.getFocusDate();
		if(dateEnCours != null)
		{
			this.premierJourAffiche = dateEnCours;
			PackedDate debutPeriode = getCurrentPeriodFirstDay(dateEnCours);
			this.view.selectDate(debutPeriode, true);
			repeindreChamp();
		}
	}

	final int getPeriodType()
	{
		return this.periodType;
	}

	@Override
	public WDEntier4 getHauteurLigne()
	{
		return getHauteurRessource();
	}

	/**
	 *	Définit la taille des lignes de ressource.
	 */
	@Override
	public void setHauteurLigne(int p_nHauteurLigne)
	{
		setHauteurRessource(p_nHauteurLigne);
	}

	public final int getResourceHeight()
	{
		return this.resourceHeight;
	}

	/**
	 *	Hauteur d'affichage de la barre des headers.
	 */
	public final int getHeadersHeight()
	{
		return (this.headersHeight <= 0) ? PlanningLayout.PADDING_LARGE : this.headersHeight;
	}
        
	/**
	 *	Retourne la hauteur d'une heure (en pixels).
	 */
	public int getHourHeight()
	{
		return 0;
	}

	public final ElementStyle getStyleRendezVous()
	{
		return this.styleRendezVous;
	}

	public final ElementStyle getStyleRendezVousSelectionne()
	{
		return this.styleRendezVousSelectionne;
	}

	public final ElementStyle getStyleHoraireSelectionne()
	{
		return this.styleHoraireSelectionne;
	}

	@Override
	public WDObjet getHeureOuvrableFin()
	{
		return new WDChaine(this.model.getDefaultSlot().getEnd().toCompactString());
	}

	@Override
	public void setHeureOuvrableFin(String p_strHeure)
	{
		this.model.setDefaultSlotKey(p_strHeure);
	}

	@Override
	public WDObjet getDateDebut()
	{
		WDObjet dtRetour = null;
		if (this.rendezVousSelectionne != null)
		{
			dtRetour = this.rendezVousSelectionne.getDateDebut().getClone();
		} 
		else
		{
			TimeSlot periode = this.view.getVisibleSlot();
			if (periode != null)
			{
				dtRetour = new WDDateHeure(periode.slotDate,periode.slotTime);
			}
			else
			{
				dtRetour = ObjectAllocator.allocateString("");
			}
		}
		return dtRetour; 
	}

	/**
	 *	La date de début est en lecture seule : une erreur est signalée.
	 */
	@Override
	public void setDateDebut(String p_dtValeur)
	{
		WDErreurManager.signalError(MessageFormatter.format(messages[2], EWDPropriete.PROP_DATEDEBUT.toString()));
	}

	@Override
	public WDObjet getDateFin()
	{
		WDObjet dtRetour = null;
		if (this.rendezVousSelectionne != null)
		{
			dtRetour =  this.rendezVousSelectionne.getDateFin().getClone();
		} 
		else
		{
			TimeSlot periode = this.view.getVisibleSlot();
			if (periode != null)
			{
				dtRetour = new WDDateHeure(periode.getEndDate(),periode.getEndTime());
			}
			else
			{
				dtRetour = ObjectAllocator.allocateString("");
			}
		}
		return dtRetour;		
	}

	/**
	 *	La date de fin est en lecture seule : une erreur est signalée.
	 */
	@Override
	public void setDateFin(String p_dtValeur)
	{
		WDErreurManager.signalError(MessageFormatter.format(messages[2], EWDPropriete.PROP_DATEFIN.toString()));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_DATEDEBUT:
				return getDateDebut();
			case PROP_DATEFIN:
				return getDateFin();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public WDObjet getHeureOuvrableDebut()
	{
		return new WDChaine(this.model.getDefaultSlot().getStart().toCompactString());
	}

	@Override
	public void setHeureOuvrableDebut(String p_strHeure)
	{
		this.model.setDefaultSlotLabel(p_strHeure);
	}

	/**
	 *	Retourne la plage de temps visible au format <i>HHMM<b>\t</b>HHMM</i> (début \t fin)
	 */
	public final String getPlageHoraireVisible()
	{
		TimeOfDay valeurDebut = this.model.getGlobalSlotValueAlt();
		TimeOfDay valeurFin = this.model.getGlobalSlotValue();
		return new StringBuilder(9)
				.append(DataConversions.padNumber(valeurDebut.hours(),2))
				.append(DataConversions.padNumber(valeurDebut.minutes(),2))
				.append("\t")
				.append(DataConversions.padNumber(valeurFin.hours(),2))
				.append(DataConversions.padNumber(valeurFin.minutes(),2)).toString();
	}

	/**
	 *	Définit la plage de temps visible
	 *	@param	p_strDebutPlage		l'heure de début de plage
	 *	@param	p_strFinPlage		l'heure de fin de la plage
	 */
	public final void setPlageHoraireVisible(String p_strDebutPlage, String p_strFinPlage)
	{
		this.model.setGlobalSlot(p_strDebutPlage, p_strFinPlage);
	}

	/**
	 *	Définit la plage horaire ouvrable
	 *	@param	p_strDebutPlage		l'heure de début de plage
	 *	@param	p_strFinPlage		l'heure de fin de la plage
	 */
	public final void setPlageHoraireOuvrable(String p_strDebutPlage, String p_strFinPlage)
	{
		this.model.setDefaultSlot(p_strDebutPlage, p_strFinPlage);
	}

	/**
	 *	Ajout d'un rendez-vous
	 *	@param	p_rendezVous		le rendez-vous à ajouter.
	 *	@return	la valeur retournée par le modèle.
	 */
	public final int ajouterRendezVous(WDRendezVous p_rendezVous)
	{
		return this.model.addRendezVous(p_rendezVous);
	}

	/**
	 *	Liste les rendez-vous trouvés par le modèle.
	 */
	public LinkedList<WDRendezVous> listerRendezVous(String p_strTypeRDV, WDDateHeure p_dtDebut, WDDateHeure p_dtDuree)
	{
		return this.model.findRendezVous(p_strTypeRDV,p_dtDebut,p_dtDuree,false);
	}

	/**
	 *	Suppression d'un rendez-vous
	 *	@param	p_nPosition		la position du rendez-vous (-1 = rendez-vous sélectionné)
	 */
	public final void supprimerRendezVous(int p_nPosition) throws RepetitionError
	{
		if (p_nPosition == -1)
		{
			p_nPosition = this.rendezVousSelectionne != null ? this.model.indexOfRendezVous(this.rendezVousSelectionne) : -1;
			if (p_nPosition < 0)
			{
				return;
			}
		}
		if (!this.model.removeRendezVous(p_nPosition))
		{
			throw new RepetitionError(MessageFormatter.format(messages[4], String.valueOf(p_nPosition)) + messages[0] + MessageFormatter.format(messages[3], "",String.valueOf(this.model.rendezVousCount())));
		}
	}

	/**
	 *	Suppression d'une ressource.
	 *	@param	p_strLibelleRessource		le libellé de la ressource.
	 *	@exception	RepetitionError			si la ressource n'a pas été supprimée
	 */
	public final void supprimerRessource(String p_strLibelleRessource) throws RepetitionError
	{
		if(!this.model.removeEntry(p_strLibelleRessource))
		{
			throw new RepetitionError(MessageFormatter.format(messages[1], p_strLibelleRessource, getName()));
		}
	}

	/**
	 *	Ajout d'une ressource.
	 *	@param	p_strLibelleRessource		le libellé de la ressource.
	 *	@exception	RepetitionError			si une ressource de ce nom existe déjà.
	 */
	public final int ajouterRessource(String p_strLibelleRessource, String p_strInfoRessource) throws RepetitionError
	{
		ResourceLabel ressource = new ResourceLabel(p_strLibelleRessource, p_strInfoRessource);
		if(this.model.findEntry(ressource.getText()) != null)
		{
			throw new RepetitionError(MessageFormatter.format(messages[5], p_strLibelleRessource));
		}
		return this.model.addEntry(ressource);
	}

	/**
	 *	Définit la première ressource visible.
	 *	@param	p_strLibelleRessource		le libellé de la ressource.
	 *	@exception	RepetitionError				si aucune ressource n'a ce nom.
	 */
	public final void setPremiereRessourceVisible(String p_strLibelleRessource) throws RepetitionError
	{
		int position;
		if((position = this.model.indexOfEntry(p_strLibelleRessource)) >= 0)
		{
			this.view.scrollToRow(position);
		}
		else
		{
			throw new RepetitionError(MessageFormatter.format(messages[1], p_strLibelleRessource, getName()));
		}
	}

	/**
	 *	Retourne la position (à partir de 1) du rendez-vous sélectionné, ou 0 si aucun rendez-vous n'est sélectionné.
	 */
	@Override
	public WDObjet getValeur()
	{
		WDObjet valeur = null;
		if(this.rendezVousSelectionne != null)
		{
			valeur = new WDEntier4(DataConversions.toOneBased(this.model.indexOfRendezVous(this.rendezVousSelectionne)));
		}
		else
		{
			valeur = new WDEntier4(0);
		}
		return valeur;
	}

	@Override
	public WDObjet get(WDObjet p_rendezVous)
	{
		WDRendezVous rendezvous = null;
		if((rendezvous = p_rendezVous.checkType(WDRendezVous.class)) != null)
		{
			int position = this.model.indexOfRendezVous(rendezvous); 
			if(position < 0)
			{
				WDErreurManager.signalError(MessageFormatter.format(messages[6], getName()));
			}
			return this.model.getRendezVous(position);
		}
		return super.get(p_rendezVous);
	}
	
	/**
	 *	Récupère un rendez-vous spécifié par son numéro.
	 */
	@Override
	public WDObjet get(int p_nIndex)
	{
		WDRendezVous rdvSelection = this.model.getRendezVous(DataConversions.toZeroBased(p_nIndex));
		if(rdvSelection != null)
		{
			return rdvSelection;
		}
		WDErreurManager.signalError(MessageFormatter.format(messages[9],getName(), "",String.valueOf(this.model.rendezVousCount())));
		return null;
	}
	
	/**
	 *	Fenêtre interne utilisée pour les RDV
	 */
	public final WDFenetreInterne getFenetreInterneRDV()
	{
		return this.fenetreInterneRDV;
	}

	/**
	 *	Retourne le rendez-vous sélectionné du contrôle, ou <b>null</b>.
	 */
	public final WDRendezVous getRendezVousSelectionne()
	{
		return this.rendezVousSelectionne;
	}

	/**
	 *	Retourne le modèle de RDV
	 */
	public final RendezVousPlanning getModel()
	{
		return this.model;
	}

	public final PlanningLayout getView()
	{
		return this.view;
	}

	public final int[] getAppointmentColors()
	{
		return this.appointmentColors;
	}

	/**
	 *	Sélectionne le rendez-vous spécifié s'il n'est pas déjà sélectionné.
	 *	@param	p_rendezVous		le rendez-vous à sélectionner.
	 *	@return	<code>true</code> si ce rendez-vous a été sélectionné.
	 */
	final boolean selectRendezVous(WDRendezVous p_rendezVous)
	{
		if(!isCurrentRendezVous(p_rendezVous))
		{
			this.rendezVousSelectionne = p_rendezVous;
			repeindreChamp();
			return true;
		}
		return false;
	}

	/**
	 *	Sélectionne un rendez-vous de ce contrôle.
	 *	@param	p_nPosition			la position du rendez-vous
	 *	@exception	RepetitionError	si aucun rendez-vous n'existe à cette position
	 */
	public final void selectionnerRDV(int p_nPosition) throws RepetitionError
	{
		WDRendezVous rendezVous = this.model.getRendezVous(p_nPosition);
		if(rendezVous != null)
		{
			this.selectRendezVous(rendezVous);
		}
		else
		{
			throw new RepetitionError(MessageFormatter.format(messages[4], String.valueOf(p_nPosition)) + messages[0] + MessageFormatter.format(messages[3], "",String.valueOf(this.model.rendezVousCount())));
		}
	}

	/**
	 *	Déselectionner un rendez-vous de ce contrôle
	 *	@param	p_nPosition			la position du rendez-vous (négative = rendez-vous sélectionné)
	 *	@exception	RepetitionError	si aucun rendez-vous n'existe à cette position
	 */
	public final void deselectionnerRDV(int p_nPosition) throws RepetitionError
	{
		if(p_nPosition < 0)
		{
			if(this.rendezVousSelectionne != null)
			{
				this.rendezVousSelectionne = null;
				repeindreChamp();
			}
		}
		else
		{
			WDRendezVous rendezVous = this.model.getRendezVous(p_nPosition);
			if(rendezVous == null)
			{
				throw new RepetitionError(MessageFormatter.format(messages[4], String.valueOf(p_nPosition)) + messages[0] + MessageFormatter.format(messages[3], "",String.valueOf(this.model.rendezVousCount())));
			}
			if(this.isCurrentRendezVous(rendezVous))
			{
				this.rendezVousSelectionne = null;
				repeindreChamp();
			}
		}
	}

	/**
	 *	Indique si un rendez-vous est bien le rendez-vous actuellement sélectionné ou non.
	 */
	final boolean isCurrentRendezVous(WDRendezVous p_rendezVous)
	{
		return (p_rendezVous == this.rendezVousSelectionne);
	}

	/**
	 *	Annule la sélection de rendez-vous
	 */
	public void clearAppointmentSelection()
	{
		this.rendezVousSelectionne = null;
	}
	
	/**
	 *	Supprimer tous les rendez-vous de ce contrôle
	 */
	public final void supprimerTout()
	{
		this.model.clearEntries();
	}

	@Override
	public void onNewAppointment(WDRendezVous p_rendezVous)
	{
		WDObjet resultat = appelPCode(135, p_rendezVous);
		if (resultat == null || resultat instanceof WDVoid || resultat.getBoolean())
		{
			this.model.addRendezVous(p_rendezVous);
		}
	}

	@Override
	public void onAppointmentSelected(WDRendezVous p_rendezVous)
	{
		if (!isCurrentRendezVous(p_rendezVous) && selectRendezVous(p_rendezVous))
		{
			appelPCode(130, p_rendezVous);
		}
	}

	@Override
	public void onAppointmentMoved(WDRendezVous p_rendezVous)
	{
		appelPCode(131, p_rendezVous);
	}

	@Override
	public void onAppointmentReassigned(WDRendezVous p_rendezVous)
	{
		appelPCode(139, p_rendezVous);
	}

	@Override
	public void onPeriodChanged()
	{
		this.premierJourAffiche = null;
		appelPCode(138);
	}

	/**
	 *	Retourne une information à la position donnée.
	 *	@param p_nInfo	le type d'information (1, 2 ou 3), éventuellement combiné avec {@link #INFO_SCREEN_COORDINATES}
	 */
	public final WDObjet getInfoXY(int p_nInfo, int p_nX, int p_nY)
	{
		if ((INFO_SCREEN_COORDINATES & p_nInfo) > 0)
		{
			// Coordonnées écran : on les ramène dans le repère du champ
			p_nInfo &= (INFO_SCREEN_COORDINATES^0xFFFFFFFF);
			int[] position = new int[2];
			this.view.getLocationOnScreen(position);
			p_nX -= position[0];
			p_nY -= position[1];
		}
		switch (p_nInfo)
		{
			case 1:
				return new WDEntier4(this.view.getItemColor(p_nX, p_nY));
			case 2:
				return new WDChaine(this.view.getItemLabel(p_nX, p_nY));
			case 3:
				return new WDChaine(this.view.getItemText(p_nX, p_nY));
			default:
				WDErreurManager.signalError(MessageFormatter.format(messages[7], String.valueOf(p_nInfo)));
				return null;
		}
	}

	/**
	 *	Les finalisations qui peuvent être faites une fois le champ construit.
	 */
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		this.premierJourAffiche = PackedDate.now();
		this.view.selectDate(getCurrentPeriodFirstDay(this.premierJourAffiche), true);
	}

	/**
	 *	Retourne le premier jour de la période contenant la date donnée.
	 */
	protected PackedDate getCurrentPeriodFirstDay(PackedDate premierJourChoisi)
	{
		Calendar calendar = DataConversions.getCalendar();
		premierJourChoisi.copyDateTo(calendar);
		switch (this.periodType)
		{
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR, (premierJourChoisi.getDayOfWeek()-this.firstDayWeek)*-1);
				break;
			case PERIOD_MONTH:
				calendar.add(Calendar.DAY_OF_YEAR, (calendar.get(Calendar.DATE)-1)*-1);
				break;
			default:
				return premierJourChoisi;
		}
		return new PackedDate(calendar);
	}

	/**
	 *	Retourne le premier jour de la période précédente.
	 */
	protected PackedDate getPreviousPeriodFirstDay(PackedDate date)
	{
		Calendar calendar = DataConversions.getCalendar();
		date.copyDateTo(calendar);
		switch (this.periodType)
		{
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR, (date.getDayOfWeek()-this.firstDayWeek+7)*-1);
				break;
			case PERIOD_MONTH:
				calendar.add(Calendar.MONTH, -1);
				break;
			case PERIOD_DAYS:
				calendar.add(Calendar.DAY_OF_YEAR, -this.displayedDaysCount);
				break;
			default:
				calendar.add(Calendar.DAY_OF_YEAR, -1);
		}
		return new PackedDate(calendar);
	}

	/**
	 *	Retourne le premier jour de la période suivante.
	 */
	protected PackedDate getNextPeriodFirstDay(PackedDate date)
	{
		Calendar calendar = DataConversions.getCalendar();
		date.copyDateTo(calendar);
		switch (this.periodType)
		{
			case PERIOD_WEEK:
				calendar.add(Calendar.DAY_OF_YEAR, (7-(date.getDayOfWeek()-this.firstDayWeek))*1);
				break;
			case PERIOD_MONTH:
				calendar.add(Calendar.MONTH, 1);
				break;
			case PERIOD_DAYS:
				calendar.add(Calendar.DAY_OF_YEAR, displayedDaysCount);
				break;
			default:
				calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		return new PackedDate(calendar);
	}

	protected final void setParamAffichageRDV(int p_nResolutionGraduations, int p_nResolutionDeplacement, int p_nResolutionRDV, boolean p_bContinu)
	{
		this.displayGranularity = normaliserGranularite(p_nResolutionDeplacement);
		this.durationGranularity = normaliserGranularite(p_nResolutionRDV);
		this.continuousAppointment = p_bContinu;
	}
	
	protected final void setTailleRessources(int nLargeurRessource, int nHauteurRessource, boolean anchor)
	{
		if(nLargeurRessource >= 0)
		{
			this.flags |= FLAG_FIXED_HEADER_WIDTH;
			this.resourceHeaderWidth =  DisplayUtils.unitToPxIntDefault(nLargeurRessource,2);
		}
		this.resourceHeight =  DisplayUtils.unitToPxIntDefault(nHauteurRessource,2);
		if(anchor)
		{
			this.flags |= FLAG_ANCHOR_HEIGHT;
		}
	}
	
	protected final void setMasquesAffichage(String maskDate, String maskHour, String maskWeek, boolean fixedLabelHeight, boolean displayMonth)
	{
		setMasqueTitreDate(maskDate);
		if(maskHour != null)
		{
			this.flags |= FLAG_SHOW_HOURS;
			setMasqueTitreHeure(maskHour);
		}
		if(maskWeek != null)
		{
			this.flags |= FLAG_SHOW_WEEK_NUMBERS;
			this.weekNumberMask = maskWeek.equals("") ? MessageFormatter.getMessage(messages[8], new String[0]) : maskWeek;
		}
		if(displayMonth)
		{
			this.flags |= FLAG_DISPLAY_MONTH;
		}
	}

	protected final void setFenetreInterneRDV(String p_strNomFenetreInterne)
	{
		this.fenetreInterneRDV = WDFenetreInterne.load(StringUtils.isEmpty(p_strNomFenetreInterne) ? defaultFenetreName : p_strNomFenetreInterne, getFenetreMere(), null);
		if(this.fenetreInterneRDV != null)
		{
			this.fenetreInterneRDV.appliquerAncrage(0,0,0,0,0);
			this.fenetreInterneRDV.setAutoAnchoring(true,true);
		}
	}

	protected final void setParamEditionRDV(boolean deplacement, boolean reassignation, boolean recouvrement, boolean p_bMiseAJour)
	{
		this.flags |= FLAG_PERIOD_SELECTION;
		
		if (deplacement)
		{
			this.flags |= FLAG_APPOINTMENT_MOVE;
		}
		if (reassignation)
		{
			this.flags |= FLAG_APPOINTMENT_REASSIGN;
		}
		if (recouvrement)
		{
			this.flags |= FLAG_APPOINTMENT_OVERLAP;
		}
		if(p_bMiseAJour)
		{
			this.flags |= FLAG_APPOINTMENT_EDIT;
		}
	}

	protected final void setCallbackPCodeCreationRendezVous(String p_codeCreation)
	{
		if (this.callbackCreation == null)
		{
			this.callbackCreation = WDCallback.getCallback(p_codeCreation, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.callbackCreation);
	}

	protected final void setCallbackPCodeDeplacementRendezVous(String p_codeDeplacement)
	{
		if (this.callbackDeplacement == null)
		{
			this.callbackDeplacement = WDCallback.getCallback(p_codeDeplacement, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.callbackDeplacement);
	}

	protected final void setCallbackPCodeSelectionRendezVous(String p_codeSelection)
	{
		if (this.callbackSelection == null)
		{
			this.callbackSelection = WDCallback.getCallback(p_codeSelection, -1);
		}
		WDAppelContexte.getContexte().getCallbackRegistry().register(this.callbackSelection);
	}

	/**
	 *	Retourne la couleur correspondant à une couleur générée (-1 = aucune couleur).
	 */
	protected final CellBorderStyle getColorFromGen(int p_nCouleur)
	{
		if (p_nCouleur == -1)
		{
			return CellBorderStyle.none();
		}
		return ColorConverter.toStyleColor(p_nCouleur);
	}

	/**
	 *	Retourne le cadre à utiliser : un cadre de type 0 reprend une copie du cadre du style par défaut.
	 */
	protected Border getBorderFromGen(Border cadre)
	{
		if (cadre != null && cadre.getType() == 0)
		{
			ElementStyle style = this.styleDefaut;
			if (style != null)
			{
				Border cadreDefaut = (Border)style.getProperty(1);
				if (cadreDefaut != null)
				{
					Border copie = cadreDefaut.copy();
					copie.setCouleur(cadre.getCouleur());
					if (cadre.isPersonnalise() && cadre instanceof CadreEtendu && copie instanceof CadreEtendu)
					{
						((CadreEtendu)copie).setParametres(((CadreEtendu)cadre).getParametres());
					}
					cadre = copie;
				}
			}
		}
		return cadre;
	}

	protected void setStyleDefaut(Border cadre, int charge, int couleurFond, SystemFont police)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleDefaut.setProperty(4,police);
			repeindreChamp();
		} 
		else
		{
			CellBorderStyle couleurDeFond = couleurFond != -1 ? ColorConverter.toStyleColor(couleurFond) : null;
			CellBorderStyle couleurCharge = charge != -1 ? ColorConverter.toStyleColor(charge) : null;
			this.styleDefaut = new CadreStyle(cadre, police == null ? SystemFont.getDefault() : police, couleurDeFond, couleurCharge);
		}
	}

	protected void setStyleDimanche(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleDimanche.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleDimanche = new AgendaPlainStyle(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	protected void setStyleSamedi(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleSamedi.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleSamedi = new AgendaBaseStyle(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	protected void setStyleJourFerie(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleJourFerie.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleJourFerie = new AgendaStateStyle(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	protected void setStyleAujourdhui(Border cadre, int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleAujourdhui.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleAujourdhui = new DefaultStyleCell(this, getBorderFromGen(cadre), styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	/**
	 *	@return	le style du jour courant (voir {@link ElementStyle}).
	 */
	public ElementStyle getStyleAjourdhui()
	{
		return this.styleAujourdhui;
	}
	
	protected void setStyleHoraireOuvrable(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleHoraireOuvrable.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleHoraireOuvrable = new CellStyleProvider(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	protected void setStyleHoraireNonOuvrable(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleHoraireNonOuvrable.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleHoraireNonOuvrable = new ItemStyleProvider(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	protected void setStyleEnteteJourSemaine(Border cadre, int charge, int couleurFond, SystemFont styleTexte, int entete, int hauteur)
	{		
		this.headersHeight = DisplayUtils.unitToPxIntDefault(hauteur, 2);
		if (isChangementAgencementEnCours())
		{
			this.styleEnteteJourSemaine.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleEnteteJourSemaine = new AgendaCellStyle(this, getBorderFromGen(cadre), styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge), entete, 1);
		}
	}

	protected void setStyleEnteteMois(Border cadre, int charge, int couleurFond, SystemFont styleTexte, int entete)
	{		
		if (isChangementAgencementEnCours())
		{
			this.styleEnteteMois.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleEnteteMois = new AgendaBorderStyle(this, getBorderFromGen(cadre), styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge), entete, 1);
		}
	}

	protected void setStyleEnteteNumSemaine(Border cadre, int charge, int couleurFond, SystemFont styleTexte, int entete)
	{		
		if (isChangementAgencementEnCours())
		{
			this.styleEnteteNumSemaine.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleEnteteNumSemaine = new AgendaSlotStyle(this, getBorderFromGen(cadre), styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge), entete, 1);
		}
	}

	protected void setStylePlageHoraire(Border cadre, int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.stylePlageHoraire.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.stylePlageHoraire = new AgendaHeaderStyle(this, getBorderFromGen(cadre), styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge), 2, 0);
		}
	}

	protected void setStyleHoraireSelectionne(int charge, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleHoraireSelectionne.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleHoraireSelectionne = new PlanningAgendaStyle(this, styleTexte, getColorFromGen(couleurFond), getColorFromGen(charge));
		}
	}

	/**
	 *	Assigne un style RDV sélectionné pour le planning.
	 *	@param cadre		le cadre souhaité
	 *	@param couleurFond	la couleur de fond
	 *	@param styleTexte	le style de texte souhaité
	 */
	protected void setStyleRendezVousSelectionne(Border cadre, int couleurFond, SystemFont styleTexte)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleRendezVousSelectionne.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleRendezVousSelectionne = new StyleChampPlanning(this, cadre, styleTexte, getColorFromGen(couleurFond), CellBorderStyle.none());
		}
	}

	/**
	 *	Assigne un style RDV pour le planning.
	 *	@param cadre		le cadre souhaité
	 *	@param couleurFond	la couleur de fond
	 *	@param styleTexte	le style de texte souhaité
	 */
	protected void setStyleRendezVous(Border cadre, int couleurFond, SystemFont styleTexte, int animation, boolean masquerAgendaProprietaire, int[] couleursTypeRDV)
	{
		if (isChangementAgencementEnCours())
		{
			this.styleRendezVous.setProperty(4,styleTexte);
			repeindreChamp();
		} 
		else
		{
			this.styleRendezVous = new StateStyleCell(this, cadre, styleTexte, getColorFromGen(couleurFond), CellBorderStyle.none());
			this.styleRendezVous.setProperty(11,Integer.valueOf(animation));
		}
		// Les couleurs par défaut
		if(couleursTypeRDV != null)
		{
			int nbCouleur = couleursTypeRDV.length;
			for(int cpt=0;cpt<nbCouleur;cpt++)
			{
				couleursTypeRDV[cpt] = ColorConverter.toAndroidColor(couleursTypeRDV[cpt]);
			}
			this.appointmentColors = couleursTypeRDV;
		}
	}

	protected void setStyleLibelle(int couleurTexte, SystemFont police, int alignement, int bordure, int couleurBordure)
	{
		TextView txtView = this.view.getHeaderView();
		if(libelleVisible) 
		{
			police.apply(txtView);
			txtView.setTextColor(ColorConverter.toAndroidColor(couleurTexte));
			ViewUtils.setAlignment(txtView, alignement);
		}
		else
		{
			txtView.setVisibility(View.GONE);
		}
		if(bordure != 0)
		{
			ViewUtils.applyBorder(txtView, bordure, ColorConverter.toAndroidColor(couleurBordure));
		}
	}

	public abstract ElementStyle getStyleJourAgendaAuMois(PackedDate date, int periode, int jour);

	/**
	 *	@return	le style de la plage horaire (voir {@link ElementStyle}).
	 */
	public final ElementStyle getStylePlageHoraire()
	{
		return this.stylePlageHoraire;
	}

	public abstract ElementStyle getStyleRessource();
	
	/**
	 * Couleur de fond des horaires ouvrables selon le jour.
	 * 
	 * @param date	La date considérée.
	 */
	public CellBorderStyle getCouleurFondHoraireOuvrableSelonJour(PackedDate date)
	{
		ElementStyle styleADessiner = this.styleHoraireOuvrable;
		if (date.sameDateAs(PackedDate.now()))
		{
			styleADessiner = this.styleAujourdhui;
		} 
		else if (date.isSpecialDay())
		{
			styleADessiner = this.styleJourFerie;					
		} 
		else if (date.isFriday())
		{
			styleADessiner = this.styleSamedi;				
		} 
		else if (date.isSaturday())
		{
			styleADessiner = this.styleDimanche;
		}
		CellBorderStyle couleurFond = null;
		if (styleADessiner != this.styleHoraireOuvrable)
		{
			couleurFond = (CellBorderStyle)styleADessiner.getProperty(3, false);
			if (couleurFond.isNone())
			{
				couleurFond = null;
			}
		}
		if (couleurFond == null)
		{
			couleurFond = (CellBorderStyle)this.styleHoraireOuvrable.getProperty(3, true);
		}
		return couleurFond;
	}

	/**
	 * Couleur de fond des horaires non ouvrables selon le jour.
	 * 
	 * @param date	La date considérée.
	 */
	public CellBorderStyle getCouleurFondHoraireNonOuvrableSelonJour(PackedDate date)
	{
		ElementStyle styleADessiner = this.styleHoraireNonOuvrable;
		if (date.sameDateAs(PackedDate.now()))
		{
			styleADessiner = this.styleAujourdhui;
		} 
		CellBorderStyle couleurFond = null;
		if (styleADessiner != this.styleHoraireNonOuvrable)
		{
			couleurFond = (CellBorderStyle)styleADessiner.getProperty(3, false);
			if (couleurFond.isNone())
			{
				couleurFond = null;
			}
		}
		if (couleurFond == null)
		{
			couleurFond = (CellBorderStyle)this.styleHoraireNonOuvrable.getProperty(3, true);
		}
		return couleurFond;
	}

	/**
	 *	Alignement du texte dans les zones de jour au mois
	 */
	public abstract int getDayLabelHorizontalAlignment();

	/**
	 *	Alignement du texte dans les zones de jour au mois
	 */
	public abstract int getDayLabelVerticalAlignment();

	/**
	 * Indique si le champ peut prendre le focus.
	 */
	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	@Override
	protected WDObjet executerTraitement(int p_nNumeroTraitement)
	{
		WDObjet oRetour = null;
		switch (p_nNumeroTraitement)
		{
			case 130:
				selectionRendezVous();
				break;
		
			case 131:
				deplacementRendezVous();
				break;

			case 135:
				creationRendezVous();
				break;

			case 138:
				changementPeriode();
				break;
		
			default:	
				oRetour = super.executerTraitement(p_nNumeroTraitement);
		}

		return oRetour;
	}

	/**
	 *	Traitement de sélection d'un RDV
	 */
	protected void selectionRendezVous()
	{
	}

	/**
	 *	Traitement de création d'un RDV
	 */
	protected void creationRendezVous()
	{
	}

	/**
	 *	Traitement de déplacement d'un RDV
	 */
	protected void deplacementRendezVous()
	{
	}

	/**
	 *	Traitement de changement de période.
	 */
	protected void changementPeriode()
	{
	}
	
	@Override
	protected void appliquerTransparent()
	{
	}

	/**
	 *	Indique si l'utilisateur est l'organisateur du RDV.
	 */
	public abstract boolean isOrganizer();
	
	/**
	 *	Indique si la fenêtre interne de RDV est utilisée.
	 *	@return	par défaut <code>true</code>.
	 */
	public boolean isUseAppointmentFI()
	{
		return true;
	}

	private static String decodeChars(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int reste = i % 5;
			int cle = 3;
			if (reste != 0)
			{
				cle = reste != 1 ? reste != 2 ? reste != 3 ? 87 : 69 : 84 : 62;
			}
			chars[i] = (char) (c ^ cle);
		}
		return new String(chars).intern();
	}

	private static char[] toXorCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x57;
		}
		return chars;
	}

	/** Label shown above the control (setPresenceLibelle of the generated code). */
	private boolean libelleVisible = true;

	protected void setPresenceLibelle(boolean presence)
	{
		this.libelleVisible = presence;
	}

	/** The periods of the code are chosen by the code: none follows the control's width. */
	final boolean isAutoDisplayMode()
	{
		return false;
	}

	final float getMinDayWidth()
	{
		return PlanningLayout.PADDING_LARGE;
	}

	/** The control has no gesture detector of its own: its touches go through onTouch. */
	final android.view.GestureDetector getGestureDetector()
	{
		return null;
	}
}
// EOF
