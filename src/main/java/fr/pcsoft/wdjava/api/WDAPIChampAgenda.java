package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.exception.ParametreInvalideException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.RendezVousElementFactory;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampAgenda;
import fr.pcsoft.wdjava.ui.utils.ControlResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.LinkedList;

/**
 * Utilitaire correspondant aux fonctions publiques permettant de contrôler un objet agenda programmatiquement.
 * <br>
 * <br>Liste des fonctions : 
 * <ul>
 * <li> {@link #agendaAjouteRendezVous(WDObjet,WDObjet)}</li> 
 * <li> {@link #agendaAjouteRendezVous(WDObjet,String,WDObjet)}</li> 
 * <li> {@link #agendaAjouteRendezVous(WDObjet,String,WDObjet,WDObjet,String)}</li> 
 * <li> {@link #agendaAjouteRendezVous(WDObjet,String,WDObjet,WDObjet)}</li> 
 * <li> {@link #agendaAffichePeriodePrecedente(WDObjet)}</li> 
 * <li> {@link #agendaHeureOuvrable(WDObjet,String,String)}</li> 
 * <li> {@link #agendaHeureOuvrable(WDObjet,String,String,String,String,int)}</li> 
 * <li> {@link #agendaHeureOuvrable(WDObjet,String,String,String)}</li> 
 * <li> {@link #agendaHeureOuvrable(WDObjet,String,String,String,String)}</li> 
 * <li> {@link #agendaChangeMode(WDObjet,int)}</li> 
 * <li> {@link #agendaHeureAffichee(WDObjet,String,String)}</li> 
 * <li> {@link #agendaInfoXY(WDObjet,int,int,int)}</li> 
 * <li> {@link #agendaPosition(WDObjet)}</li> 
 * <li> {@link #agendaPlageSelectionnee(WDObjet)}</li> 
 * <li> {@link #agendaAffichePeriodeSuivante(WDObjet)}</li> 
 * <li> {@link #agendaListeRendezVous(WDObjet)}</li> 
 * <li> {@link #agendaListeRendezVous(WDObjet,WDObjet)}</li> 
 * <li> {@link #agendaSelectMoins(WDObjet)}</li> 
 * <li> {@link #agendaSelectPlus(WDObjet,int)}</li> 
 * <li> {@link #agendaSupprimeRendezVous(WDObjet)}</li> 
 * <li> {@link #iCalendarVersAgenda(WDObjet,WDObjet)}</li> 
 * <li> {@link #agendaVersiCalendar(WDObjet)}</li> 
 * <li> {@link #agendaVersiCalendar(WDObjet,WDObjet)}</li>
 * <li> {@link #agendaMode(WDObjet)}</li>
 * <li> {@link #agendaPlageSelectionnee(WDObjet,int)}</li>
 * <li> {@link #agendaSupprimeTout(WDObjet)}</li>
 * </ul>   
 */
public final class WDAPIChampAgenda
{
	/**
	 * Ajoute un rendez-vous dans l'agenda.
	 * 
	 * @param i_npChampRdv
	 *            [Champ] L'agenda auquel ajouter le rendez-vous.
	 * @param i_vRdv
	 *            [WDRendezVous] Le rendez-vous à ajouter.
	 * @return <b>Numérique</b> Le numéro d'index du rendez-vous ajouté
	 *         ou -1 si le paramètre n'est pas un rendez-vous.
	 */
	public static final WDEntier4 agendaAjouteRendezVous(WDObjet i_npChampRdv, WDObjet i_vRdv)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[11], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampRdv, 1);

			// Récupération du rendez-vous.
			WDRendezVous rdv = i_vRdv.checkType(WDRendezVous.class);
			if (rdv == null)
				return new WDEntier4(-1);

			int rendezVousId = local_champAgenda.ajouterRendezVous(rdv);
			return new WDEntier4(DataConversions.toOneBased(rendezVousId));
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Ajoute un rendez-vous dans l'agenda.
	 * 
	 * @param i_npChampRdv
	 *            [Champ] L'agenda auquel ajouter le rendez-vous.
	 * @param i_loc
	 *            [chaîne] L'objet du rendez-vous.
	 * @param i_dateHeureDebut
	 *            [WDDateHeure] La date et l'heure de début du rendez-vous.
	 * @param i_dateHeureFin
	 *            [WDDateHeure] La date et l'heure de fin du rendez-vous.
	 * @param i_repet
	 *            [chaîne] La règle de répétition du rendez-vous.
	 * @return <b>Entier</b> Le numéro d'index du rendez-vous ajouté ou
	 *         -1 si l'ajout a échoué.
	 */
	public static final WDEntier4 agendaAjouteRendezVous(WDObjet i_npChampRdv, String i_loc, WDObjet i_dateHeureDebut,WDObjet i_dateHeureFin,String i_repet)
	{
		WDRendezVous rdv = new WDRendezVous(i_loc, "", i_dateHeureDebut, i_dateHeureFin, i_repet);
		return agendaAjouteRendezVous(i_npChampRdv, rdv);
	}

	/**
	 * Ajoute un rendez-vous dans l'agenda.
	 * 
	 * @param i_npChampRdv
	 *            [Champ] L'agenda auquel ajouter le rendez-vous.
	 * @param i_loc
	 *            [chaîne] L'objet du rendez-vous.
	 * @param i_dateHeureDebut
	 *            [WDDateHeure] La date et l'heure de début du rendez-vous.
	 * @param i_dateHeureFin
	 *            [WDDateHeure] La date et l'heure de fin du rendez-vous.
	 * @return <b>Entier</b> Le numéro d'index du rendez-vous ajouté ou
	 *         -1 si l'ajout a échoué.
	 */
	public static final WDEntier4 agendaAjouteRendezVous(WDObjet i_npChampRdv, String i_loc, WDObjet i_dateHeureDebut,WDObjet i_dateHeureFin)
	{
		return agendaAjouteRendezVous(i_npChampRdv, i_loc, i_dateHeureDebut, i_dateHeureFin, null);
	}

	/**
	 * Ajoute un rendez-vous dans l'agenda.
	 * 
	 * @param i_npChampRdv
	 *            [Champ] L'agenda auquel ajouter le rendez-vous.
	 * @param i_loc
	 *            [chaîne] L'objet du rendez-vous.
	 * @param i_dateHeureDebut
	 *            [WDDateHeure] La date et l'heure de début du rendez-vous.
	 * @return <b>Entier</b> Le numéro d'index du rendez-vous ajouté ou
	 *         -1 si l'ajout a échoué.
	 */
	public static final WDEntier4 agendaAjouteRendezVous(WDObjet i_npChampRdv, String i_loc, WDObjet i_dateHeureDebut)
	{
		return agendaAjouteRendezVous(i_npChampRdv, i_loc, i_dateHeureDebut, null, null);
	}

	/**
	 * Affiche la période précédente du champ agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel la période précédente doit être
	 *            affichée.
	 */
	public static final void agendaAffichePeriodePrecedente(WDObjet i_npChampAgenda)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[6], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.getView().showPreviousPeriod();
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Affiche la période suivante du champ agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel la période suivante doit être
	 *            affichée.
	 */
	public static final void agendaAffichePeriodeSuivante(WDObjet i_npChampAgenda)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[10], contextKind);
		try
		{
			// Récupération du champ agenda
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.getView().showNextPeriod();
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Définit la plage horaire visible de l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda concerné.
	 * @param i_heureDebut
	 *            [chaîne] L'heure de début de la plage à afficher.
	 * @param i_heureFin
	 *            [chaîne] L'heure de fin de la plage à afficher.
	 */
	public static final void agendaHeureAffichee(WDObjet i_npChampAgenda, String i_heureDebut, String i_heureFin)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[4], contextKind);
		try
		{
			getAgenda(i_npChampAgenda, 1).setPlageHoraireVisible(i_heureDebut, i_heureFin);
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Spécifie une plage horaire de l'agenda comme ouvrable.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda concerné.
	 * @param i_periode
	 *            [chaîne] La période à modifier.
	 * @param i_heureDebut
	 *            [chaîne] L'heure de début.
	 * @param i_heureFin
	 *            [chaîne] L'heure de fin.
	 * @param i_periodeJourBinaire
	 *            [chaîne] Les jours concernés.
	 * @param boundsKind
	 *            [Entier] Type de plage.
	 */
	public static final void agendaHeureOuvrable(WDObjet i_npChampAgenda, String i_periode, String i_heureDebut, String i_heureFin, String i_periodeJourBinaire, int boundsKind)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[14], contextKind);
		try
		{
			// Récupération du champ agenda
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			if (!StringUtils.isEmpty(i_heureFin))
				local_champAgenda.getModel().setSlot(boundsKind, null, i_periode, i_periodeJourBinaire, i_heureDebut, i_heureFin);
			else
				local_champAgenda.getModel().setSlot(boundsKind, null, i_periode, i_heureDebut, null, null);
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Spécifie une plage horaire de l'agenda comme ouvrable.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda concerné.
	 * @param i_periode
	 *            [chaîne] La période à modifier.
	 * @param i_heureDebut
	 *            [chaîne] L'heure de début.
	 * @param i_heureFin
	 *            [chaîne] L'heure de fin.
	 * @param i_periodeJourBinaire
	 *            [chaîne] Les jours concernés.
	 */
	public static final void agendaHeureOuvrable(WDObjet i_npChampAgenda, String i_periode, String i_heureDebut, String i_heureFin, String i_periodeJourBinaire)
	{
		agendaHeureOuvrable(i_npChampAgenda, i_periode, i_heureDebut, i_heureFin, i_periodeJourBinaire, 0);
	}
	
	/**
	 * Spécifie une plage horaire de l'agenda comme ouvrable.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda concerné.
	 * @param i_periode
	 *            [chaîne] La période à modifier.
	 * @param i_heureDebut
	 *            [chaîne] L'heure de début.
	 * @param i_heureFin
	 *            [chaîne] Non utilisé.
	 */
	public static final void agendaHeureOuvrable(WDObjet i_npChampAgenda, String i_periode, String i_heureDebut, String i_heureFin)
	{
		agendaHeureOuvrable(i_npChampAgenda, i_periode, i_heureDebut, null, null, 0);
	}
	
	/**
	 * Spécifie une plage horaire de l'agenda comme ouvrable.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda concerné.
	 * @param i_periode
	 *            [chaîne] La période à modifier.
	 * @param i_heureDebut
	 *            [chaîne] L'heure de début.
	 */
	public static final void agendaHeureOuvrable(WDObjet i_npChampAgenda, String i_periode, String i_heureDebut)
	{
		agendaHeureOuvrable(i_npChampAgenda, i_periode, i_heureDebut, null, null, 0);
	}
	
	/**
	 * Change le mode d'affichage d'un champ agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda auquel le mode d'affichage doit être changé.
	 * @param i_periode
	 *            [Entier] La période à afficher.
	 * @param i_nbJoursAAfficher
	 *            [Numérique] Le nombre de jours à afficher.
	 */
	public static final void agendaChangeMode(WDObjet i_npChampAgenda, int i_periode, int i_nbJoursAAfficher)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[8], contextKind);
		try
		{
			getAgenda(i_npChampAgenda, 1).setPeriodeAffichee(i_periode, i_nbJoursAAfficher);
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Change le mode d'affichage d'un champ agenda (7 jours affichés).
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda auquel le mode d'affichage doit être changé.
	 * @param i_periode
	 *            [Entier] La période à afficher.
	 */
	public static final void agendaChangeMode(WDObjet i_npChampAgenda, int i_periode)
	{
		agendaChangeMode(i_npChampAgenda, i_periode, 7);
	}

	/**
	 * Renvoie le mode d'affichage (période affichée) du champ agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda concerné.
	 * @return <b>Entier</b> La période affichée.
	 */
	public static final WDEntier4 agendaMode(WDObjet i_npChampAgenda)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[3], contextKind);
		try
		{
			// Récupération du champ agenda
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			return new WDEntier4(local_champAgenda.getPeriodeAffichee());
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Renvoie la position demandée du champ agenda, ou positionne l'agenda
	 * sur une date et renvoie sa première position.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Le champ agenda concerné.
	 * @param i_date
	 *            [Numérique ou Date] La position demandée ou la date à
	 *            afficher en premier.
	 * @return <b>Chaîne</b> La position.
	 */
	public static final WDObjet agendaPosition(WDObjet i_npChampAgenda, WDObjet i_date)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[13], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			// Recherche sur position demandée?
			if (i_date.checkType(NumericAccessor.class) != null)
			{
				int pos = i_date.getInt();
				return new WDChaine(local_champAgenda.getPosition(pos));
			}
			// Recherche sur une date
			else
			{
				local_champAgenda.setPremierJourAffiche(DataConversions.getDateValue(i_date, false, false));
				String date = local_champAgenda.getPosition(0);
				return new WDChaine(date);
			}
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Renvoie la position 0 du champ agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda sur lequel obtenir la position.
	 * @return <b>Chaîne</b> La position.
	 */
	public static final WDObjet agendaPosition(WDObjet i_npChampAgenda)
	{
		return agendaPosition(i_npChampAgenda, new WDEntier4(0));
	}
	
	/**
	 * Renvoie des informations sur le champ agenda à partir de coordonnées.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda sur lequel récupérer les informations.
	 * @param i_posXPixel
	 *            [Numérique] Premier paramètre, transmis tel quel.
	 * @param i_posYPixel
	 *            [Numérique] Valeur convertie selon l'unité d'affichage.
	 * @param i_dureeMn
	 *            [Numérique] Valeur convertie selon l'unité d'affichage.
	 * @return Les informations correspondantes.
	 */
	public static final WDObjet agendaInfoXY(WDObjet i_npChampAgenda, int i_posXPixel, int i_posYPixel,int i_dureeMn)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[2], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);
		
			return local_champAgenda.getInfoXY(i_posXPixel, DisplayUtils.unitToPxIntDefault(i_posYPixel, local_champAgenda.getDisplayUnit()),DisplayUtils.unitToPxIntDefault(i_dureeMn, local_champAgenda.getDisplayUnit()));
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Renvoie la date et l'heure de début de la plage actuellement sélectionnée
	 * dans l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda sur lequel récupérer la date/heure de début
	 *            de plage.
	 * @return La date/heure de début de la plage sélectionnée.
	 */
	public static final WDObjet agendaPlageSelectionnee(WDObjet i_npChampAgenda)
	{
		return agendaPlageSelectionnee(i_npChampAgenda, 0);
	}

	/**
	 * Renvoie la date et l'heure de début ou de fin de la plage actuellement
	 * sélectionnée dans l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda concerné.
	 * @param type 
	 *            [Entier] La date/heure à récupérer :
	 *            <ul>
	 *            <li>0 : la date/heure de début de la plage.</li>
	 *            <li>2 : la date/heure de fin de la plage.</li>
	 *            </ul>
	 *            Toute autre valeur provoque une erreur.
	 * @return La date/heure demandée, ou null en cas d'erreur.
	 */
	public static final WDObjet agendaPlageSelectionnee(WDObjet i_npChampAgenda, int type)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[18], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);
		
			WDObjet wdRes = null;
			switch (type)
			{
				case 0:
					wdRes = local_champAgenda.getProp(EWDPropriete.PROP_DATEDEBUT);
					break;
			
				case 2:
					wdRes = local_champAgenda.getProp(EWDPropriete.PROP_DATEFIN);
					break;
					
				default:
					// Erreur: arg 2 invalide
					WDErreurManager.raiseError(MessageFormatter.format(strings[19],String.valueOf(type)));
					break;
			}
			return wdRes;
		}
		finally
		{
			local_mc.release();
		}
	}
		
	/**
	 * Liste les rendez-vous de l'agenda, éventuellement filtrés par date.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda à analyser.
	 * @param i_dateHeureDebut
	 *            [WDDateHeure] La date/heure minimale des rendez-vous à
	 *            récupérer.
	 * @param i_dateHeureFin
	 *            [WDDateHeure] La date/heure maximale des rendez-vous à
	 *            récupérer.
	 * @return <b>Tableau</b> Liste des rendez-vous contenus dans l'agenda.
	 */
	public static final WDObjet agendaListeRendezVous(WDObjet i_npChampAgenda,WDObjet i_dateHeureDebut,WDObjet i_dateHeureFin)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[9], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			// Récupération de la liste des rendez-vous correspondant au filtre.
			LinkedList<WDRendezVous> listeRDV = local_champAgenda.listerRendezVous(null, (i_dateHeureDebut != null)?DataConversions.getDateTimeValue(i_dateHeureDebut, true, true):null, (i_dateHeureFin != null)?DataConversions.getDateTimeValue(i_dateHeureFin, true, true):null);
			
			// Création du tableau résultat et remplissage avec la liste des rdv.
			return new WDTableauSimple(listeRDV, new RendezVousElementFactory());
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Liste tous les rendez-vous de l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] L'agenda à analyser.
	 * @return <b>Tableau</b> Liste des rendez-vous contenus dans l'agenda.
	 */
	public static final WDObjet agendaListeRendezVous(WDObjet i_npChampAgenda)
	{
		return agendaListeRendezVous(i_npChampAgenda, null, null);
	}
	
	/**
	 * Liste le rendez-vous sélectionné ou les rendez-vous de l'agenda.
	 * 
	 * @param npChampAgenda
	 *            [Champ] L'agenda à analyser.
	 * @param typeSelection
	 *            [Entier] 0 : retourner le rendez-vous sélectionné. Toute
	 *            autre valeur est utilisée comme date/heure de début du
	 *            filtre.
	 * 
	 * @return <b>Tableau</b> Liste des rendez-vous.
	 */
	public static final WDObjet agendaListeRendezVous(WDObjet npChampAgenda, WDObjet typeSelection)
	{
		final NumericAccessor n = typeSelection.checkType(NumericAccessor.class);
		if ((n != null ) && (n.getInt() == 0))
		{
			// Positionnement sur le contexte d'exécution courant
			WDContexte local_mc = ContextManager.openContextFlags(strings[9], contextKind);
			try
			{
				WDChampAgenda local_champAgenda = getAgenda(npChampAgenda, 1);

				LinkedList<WDRendezVous> listeRDV = new LinkedList<WDRendezVous>();
				WDRendezVous id = local_champAgenda.getRendezVousSelectionne();
				if (id != null)
					listeRDV.add(id);					
				
				// Création du tableau résultat et remplissage avec la liste des rdv.
				return new WDTableauSimple(listeRDV, new RendezVousElementFactory());
			}
			finally
			{
				local_mc.release();
			}
		}
		return agendaListeRendezVous(npChampAgenda, typeSelection, null);
	}
	
	/**
	 * Supprime un rendez-vous dans l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel le rendez-vous est supprimé.
	 * @param id
	 *            [Numérique] Le numéro d'index du rendez-vous à supprimer.
	 */
	public static final void agendaSupprimeRendezVous(WDObjet i_npChampAgenda, int id)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[0], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.supprimerRendezVous(DataConversions.toZeroBased(id));
		}
		catch (RepetitionError e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getExplanation());
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Supprime un rendez-vous dans l'agenda (numéro d'index -1).
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel le rendez-vous est supprimé.
	 */
	public static final void agendaSupprimeRendezVous(WDObjet i_npChampAgenda)
	{
		agendaSupprimeRendezVous(i_npChampAgenda, -1);
	}
	
	/**
	 * Supprime tous les rendez-vous de l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel les rendez-vous sont supprimés.
	 */
	public static final void agendaSupprimeTout(WDObjet i_npChampAgenda)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[17], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.supprimerTout();
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Ajoute un rendez-vous à la sélection de l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel la sélection est effectuée.
	 * @param id
	 *            [Numérique] Le numéro d'index du rendez-vous à sélectionner.
	 */
	public static final void agendaSelectPlus(WDObjet i_npChampAgenda, int id)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[7], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.selectionnerRDV(DataConversions.toZeroBased(id));
		}
		catch (RepetitionError e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getExplanation());
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Retire un rendez-vous de la sélection de l'agenda.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel la sélection est effectuée.
	 * @param id
	 *            [Numérique] Le numéro d'index du rendez-vous à désélectionner.
	 */
	public static final void agendaSelectMoins(WDObjet i_npChampAgenda, int id)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[5], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.deselectionnerRDV(DataConversions.toZeroBased(id));
		}
		catch (RepetitionError e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getExplanation());
		}
		finally
		{
			local_mc.release();
		}
	}
	
	/**
	 * Retire de la sélection de l'agenda avec le numéro d'index -1.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda sur lequel la sélection est effectuée.
	 */
	public static final void agendaSelectMoins(WDObjet i_npChampAgenda)
	{
		agendaSelectMoins(i_npChampAgenda, -1);
	}

	/**
	 * Exporte les rendez-vous de l'agenda au format iCalendar.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda converti au format iCalendar.
	 * @param i_dateDebut
	 *            [WDDateHeure] Date de début de l'export (optionnelle).
	 * @param i_dateFin
	 *            [WDDateHeure] Date de fin de l'export (optionnelle).
	 * @return Les rendez-vous de l'agenda au format iCalendar.
	 */
	public static final WDObjet agendaVersiCalendar(WDObjet i_npChampAgenda, WDObjet i_dateDebut, WDObjet i_dateFin)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[15], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			String iCalAgenda = local_champAgenda.toICalendar(null, (i_dateDebut != null)?DataConversions.getDateTimeValue(i_dateDebut, true, true):null, (i_dateFin != null)?DataConversions.getDateTimeValue(i_dateFin, true, true):null);
			return new WDChaineA(iCalAgenda, strings[16]);
		}
		catch (RepetitionError e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getExplanation());
			return new WDChaine();
		}
		finally
		{
			local_mc.release();
		}
	}

	/**
	 * Exporte les rendez-vous de l'agenda au format iCalendar.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda converti au format iCalendar.
	 * @param i_datePourRecurrence
	 *            [WDDateHeure] Date de début de l'export.
	 * @return Les rendez-vous de l'agenda au format iCalendar.
	 */
	public static final WDObjet agendaVersiCalendar(WDObjet i_npChampAgenda, WDObjet i_datePourRecurrence)
	{
		return agendaVersiCalendar(i_npChampAgenda, i_datePourRecurrence, null);
	}
	
	/**
	 * Exporte tous les rendez-vous de l'agenda au format iCalendar.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda converti au format iCalendar.
	 * @return Les rendez-vous de l'agenda au format iCalendar.
	 */
	public static final WDObjet agendaVersiCalendar(WDObjet i_npChampAgenda)
	{
		return agendaVersiCalendar(i_npChampAgenda, null, null);
	}

	/**
	 * Importe dans l'agenda les rendez-vous contenus dans un flux au format
	 * iCalendar.
	 * 
	 * @param i_npChampAgenda
	 *            [Champ] Agenda auquel les rendez-vous sont ajoutés.
	 * @param i_flux
	 *            [Mémo binaire] Le flux de données au format iCalendar.
	 */
	public static final void iCalendarVersAgenda(WDObjet i_npChampAgenda, WDObjet i_flux)
	{
		// Positionnement sur le contexte d'exécution courant
		WDContexte local_mc = ContextManager.openContextFlags(strings[1], contextKind);
		try
		{
			WDChampAgenda local_champAgenda = getAgenda(i_npChampAgenda, 1);

			local_champAgenda.fromICalendar(null, i_flux.getDonneeBinaire());
		}
		catch (RepetitionError e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getExplanation());
		}
		finally
		{
			local_mc.release();
		}
	}

	// *****************************************************************************
	// FONCTIONS PRIVEES
	// *****************************************************************************

	// Récupère le champ agenda désigné ; signale une erreur et renvoie null en cas d'échec.
	private final static WDChampAgenda getAgenda(WDObjet i_WDObjet, int i_numArgument)
	{
		WDChampAgenda chAgenda = null;
		try
		{
			// Récupération de l'objet du champ.
			chAgenda = ControlResolver.resolve(i_WDObjet, WDChampAgenda.class);
		}
		catch (ParametreInvalideException e)
		{
			String[] message = {
					MessageFormatter.format(strings[12],String.valueOf(i_numArgument)),
					e.getMessage()};
			WDErreurManager.raiseError(message);
		}
		catch (ConversionTypeException e)
		{
			String[] message = {
				MessageFormatter.format(strings[12],String.valueOf(i_numArgument)),
					e.getMessageErreur(1033)};
			WDErreurManager.raiseError(message);
		}
		return chAgenda;
	}

	// Type de contexte passé à l'ouverture du contexte
	private static final int contextKind = 12;

	// Chaînes chiffrées de la classe
	private static final String[] strings = {
		/* 0 */ xorDecode(stringToChars("")),
		/* 1 */ xorDecode(stringToChars("")),
		/* 2 */ xorDecode(stringToChars("")),
		/* 3 */ xorDecode(stringToChars("")),
		/* 4 */ xorDecode(stringToChars("")),
		/* 5 */ xorDecode(stringToChars("")),
		/* 6 */ xorDecode(stringToChars("")),
		/* 7 */ xorDecode(stringToChars("")),
		/* 8 */ xorDecode(stringToChars("")),
		/* 9 */ xorDecode(stringToChars("")),
		/* 10 */ xorDecode(stringToChars("")),
		/* 11 */ xorDecode(stringToChars("")),
		/* 12 */ xorDecode(stringToChars("")),
		/* 13 */ xorDecode(stringToChars("")),
		/* 14 */ xorDecode(stringToChars("")),
		/* 15 */ xorDecode(stringToChars("")),
		/* 16 */ xorDecode(stringToChars("")),
		/* 17 */ xorDecode(stringToChars("")),
		/* 18 */ xorDecode(stringToChars("")),
		/* 19 */ xorDecode(stringToChars("")),
		};

	private static char[] stringToChars(String stringAsString)
	{
		char[] stringAsChars = stringAsString.toCharArray();
		if (stringAsChars.length == 1)
			stringAsChars[0] = (char)(stringAsChars[0] ^ '_');
		
		return stringAsChars;
	}
	
	private static String xorDecode(char[] stringAsChars)
	{
		for (int i = 0, stringAsCharsLength = stringAsChars.length, cur; i < stringAsCharsLength; i++)
		{
	        cur = stringAsChars[i];
	        switch(i % 5) {
	            default:
	            case 0: cur ^= '#';
	                break;
	            case 1: cur ^= 'k';
	                break;
	            case 2: cur ^= '&';
	                break;
	            case 3: cur ^= '~';
	                break;
	            case 4: cur ^= '_';
	                break;
	        }
			stringAsChars[i] = (char)cur;
		}
		return (new String(stringAsChars)).intern();
	}
}
