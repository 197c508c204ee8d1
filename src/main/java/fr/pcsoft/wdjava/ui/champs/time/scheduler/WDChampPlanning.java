/*
 * Resource-based planning field on the shared planning and agenda base. Public period codes 100 to
 * 104 become internal types 0, 1, 3 and 5 in setPeriodeAffichee and map back in
 * getPeriodeAffichee. The visible range mirrors the total range, and writes to any range property
 * are reported as read-only errors. The selected resource comes from the selected appointment,
 * otherwise from the resource row at the visible slot. Resources are exposed through a
 * ResourceCollection that getRessource builds lazily, and members meant only for the month agenda
 * raise debug failures.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Objet Planning
 */
@ClassAnnotation(types = WDAPIPlanning.class)
public class WDChampPlanning
      extends WDChampPlanningEtAgenda {
   /**
    * la periode est une semaine.
    */
   protected static final int CODE_SEMAINE = 101;
   /**
    * la periode est un mois.
    */
   protected static final int CODE_MOIS = 102;
   /**
    * la periode est au jour près.
    */
   protected static final int CODE_JOUR = 100;
   /**
    * Public codes; no code for two weeks exists here, and a 5-day week is reported as
    * CODE_SEMAINE.
    */
   protected static final int CODE_CINQ_JOURS = 104;

   /**
    * Objet représentant l'ensemble des ressources en mode collection.
    */
   private WDObjet ressourceObjet = null;
   /**
    * PCode a invoquer lors de la réaffectation d'un rdv
    */
   private WDCallback callbackReaffectation = null;
   /**
    * Le style actuellement sélectionné pour les ressources.
    */
   private ElementStyle styleRessourceCourant = null;

   @Override
   public void release() {
      // The base is released first; each owned object is then released and nulled, so repeated
      // calls are harmless.
      super.release();
      if (ressourceObjet != null) {
         ressourceObjet.release();
         ressourceObjet = null;
      }
      if (callbackReaffectation != null) {
         callbackReaffectation.release();
         callbackReaffectation = null;
      }
      if (styleRessourceCourant != null) {
         styleRessourceCourant.release();
         styleRessourceCourant = null;
      }
   }

   @Override
   public WDObjet getFinEtendueVisible() {
      // The visible end is the total end; getDebutEtendueVisible mirrors this for the start.
      return getFinEtendueTotale();
   }

   @Override
   public final ElementStyle getStyleRessource() {
      return styleRessourceCourant;
   }

   @Override
   public WDObjet getRessourceSelectionnee() {
      // A selected appointment wins. Otherwise the resource row at the visible slot's index is
      // used, and an empty string is returned when neither exists.
      if (rendezVousSelectionne != null) {
         return rendezVousSelectionne.getProp(EWDPropriete.PROP_RESSOURCE);
      }
      TimeSlot selTimeSlot = view.getVisibleSlot();
      if (selTimeSlot != null) {
         ResourceLabel labelRessource = model.getEntry(selTimeSlot.index);
         if (labelRessource != null) {
            return ObjectAllocator.allocateString(labelRessource.getText());
         }
      }
      return ObjectAllocator.allocateString("");
   }

   /**
    * Cette méthode retourne toujours une erreur => Lecture seule.
    */
   @Override
   public void setDebutEtendueVisible(WDObjet dateDebut) {
      // Like every range setter here, it only reports messages6[1] with the property name and
      // changes nothing.
      WDErreurManager.reportError(MessageFormatter.format(messages6[1],
            EWDPropriete.PROP_DEBUTETENDUEVISIBLE.getNom()));
   }

   @Override
   public void setRendezVousContinu(boolean rdvCont) {
      // Only an actual change triggers a view refresh.
      if (rdvCont != continuousAppointment) {
         continuousAppointment = rdvCont;
         view.refresh();
      }
   }

   protected final void setStyleRessources(Border cadreRessSelectionne,
                                           int dessRessSelectionne,
                                           int penRessSelectionne,
                                           SystemFont dessRessNonSelectionne,
                                           int penRessNonSelectionne) {
      // During a layout change, only the font (property 4) of the existing style is swapped.
      // Otherwise a new PlanningCellStyle gets the selected border and colours converted through
      // the Gen helpers, while the unselected pen is passed as a raw int.
      if (isChangementAgencementEnCours()) {
         styleRessourceCourant.setProperty(4, dessRessNonSelectionne);
         repeindreChamp();
         return;
      }
      styleRessourceCourant = new PlanningCellStyle(this,
            getBorderFromGen(cadreRessSelectionne),
            dessRessNonSelectionne,
            getColorFromGen(penRessSelectionne),
            getColorFromGen(dessRessSelectionne),
            penRessNonSelectionne, 1);
   }

   /**
    * Exécute un traitement sur le planning, généralement un traitement ne tenant
    * pas compte de la concurrence des données et de la collaboration.
    */
   @Override
   protected WDObjet executerTraitement(int typeTraite) {
      // Only 139 is handled locally, and it returns null; other codes go to the base.
      WDObjet objRet = null;
      switch (typeTraite) {
         // 139 : réaffectation d'un rendez-vous
         case 139:
            reaffectationRendezVous();
            break;
         default:
            objRet = super.executerTraitement(typeTraite);
            break;
      }
      return objRet;
   }

   /**
    * Le pcode demandé sera appelé a la fin de la réaffectation d'un rendez-vous
    * par l'utilisateur.
    *
    * @param procedure
    */
   protected final void setCallbackPCodeReaffectationRendezVous(String procedure) {
      // The callback is created once, so a later call keeps the first procedure but registers it
      // again.
      if (callbackReaffectation == null) {
         callbackReaffectation = WDCallback.getCallback(procedure, -1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register(callbackReaffectation);
   }

   /**
    * Overriding subclasses get the reassignment requested through executerTraitement code 139.
    */
   protected void reaffectationRendezVous() {
      // Ne fait rien par défaut
   }

   /**
    * Renvoie la valeur du flag rendez-vous continu.
    */
   @Override
   public WDObjet getRendezVousContinu() {
      // Returns a new wrapper on each call.
      return new WDBooleen(continuousAppointment);
   }

   /**
    * Renvoie la période d'affichage du planning.
    *
    * @return La période d'affichage du planning.
    */
   public final int getPeriodeAffichee() {
      // Internal to public: 1 gives 101, 3 gives 102, 5 gives 104, and anything else gives 100.
      switch (getPeriodType()) {
         case 1:
            return CODE_SEMAINE;
         case 3:
            return CODE_MOIS;
         case 5:
            return CODE_CINQ_JOURS;
      }
      return CODE_JOUR;
   }

   @Override
   public WDObjet getDebutEtendueVisible() {
      return getDebutEtendueTotale();
   }

   /**
    * Modifie la période affichée du planning.
    *
    * @param nTypeAffichage 100 : Jour
    *                        101 : Semaine
    *                        102 : Mois
    * @param nNbJoursAffiches : Nombre de jours à afficher
    */
   @Override
   public final void setPeriodeAffichee(int nTypeAffichage, int nNbJoursAffiches) {
      // Before the window exists, the raw code passes unchanged. Day keeps internal type 0 and
      // reports a non-zero count. A week with 0 or 5 days becomes a 5-day week, 7 keeps 7, and
      // other counts report an error and pass the raw code. Month reports a non-zero count but
      // still applies type 3.
      int periode = 0;
      if (isFenetreCree()) {
         switch (nTypeAffichage) {
            case CODE_JOUR:
               if (nNbJoursAffiches != 0) {
                  WDErreurManager.reportError(MessageFormatter.format(messages6[3],
                        String.valueOf(nNbJoursAffiches)));
               }
               break;
            case CODE_SEMAINE:
               switch (nNbJoursAffiches) {
                  case 0:
                  case 5:
                     periode = 1;
                     nNbJoursAffiches = 5;
                     break;
                  case 7:
                     periode = 1;
                     break;
                  default:
                     WDErreurManager.reportError(MessageFormatter.format(messages6[3],
                           String.valueOf(nNbJoursAffiches)));
                     periode = nTypeAffichage;
                     break;
               }
               break;
            case CODE_CINQ_JOURS:
               periode = 5;
               break;
            case CODE_MOIS:
               if (nNbJoursAffiches != 0) {
                  WDErreurManager.reportError(MessageFormatter.format(messages6[3],
                        String.valueOf(nNbJoursAffiches)));
               }
               periode = 3;
               break;
            default:
               WDErreurManager.reportError(MessageFormatter.format(messages6[3],
                     String.valueOf(nTypeAffichage)));
               periode = nTypeAffichage;
               break;
         }
      } else {
         periode = nTypeAffichage;
      }
      super.setPeriodeAffichee(periode, nNbJoursAffiches);
   }

   @Override
   public int getDayLabelHorizontalAlignment() {
      // Day label alignment belongs to the month agenda only, so this raises a debug failure and
      // returns 0.
      DebugChecks.failUnconditionally(messages6[2]);
      return 0;
   }

   @Override
   public boolean isShowHours() {
      // Hours show only when the base allows them and displayGranularity is below 720; at 720 or
      // more they are hidden.
      return super.isShowHours() && displayGranularity < 720;
   }

   @Override
   public void setRessourceSelectionnee(String ressSelect) {
      WDErreurManager.reportError(MessageFormatter.format(messages6[1],
            EWDPropriete.PROP_RESSOURCESELECTIONNEE.toString()));
   }

   /**
    * Définit la hauteur d'une ligne de ressource.
    */
   @Override
   public void setHauteurRessource(int hauteurRessource) {
      // The height is converted with the field's display unit, and bit 2 of flags is cleared
      // before the view relays out.
      resourceHeight = DisplayUtils.toPixels(hauteurRessource, getDisplayUnit());
      flags &= ~2;
      view.relayout();
   }

   @Override
   public WDObjet getRessource() {
      if (ressourceObjet == null) {
         ressourceObjet = new ResourceCollection(this);
      }
      return ressourceObjet;
   }

   @Override
   public WDObjet getDebutEtendueTotale() {
      // The start pairs the focus date with getGlobalSlotValueAlt; the end in getFinEtendueTotale
      // pairs the first date with getGlobalSlotValue.
      return new WDDateHeure(view.getFocusDate(),
            model.getGlobalSlotValueAlt());
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(messages6[4], new String[0]);
   }

   @Override
   public WDObjet getFinEtendueTotale() {
      return new WDDateHeure(view.getFirstDate(),
            model.getGlobalSlotValue());
   }

   @Override
   public WDEntier4 getHauteurRessource() {
      // Converts the view's pixel height back to the display unit, truncated by the int cast.
      return new WDEntier4((int) DisplayUtils.pxToUnitDefault(view.getResourceHeight(),
            getDisplayUnit()));
   }

   @Override
   public int getDayLabelVerticalAlignment() {
      DebugChecks.failUnconditionally(messages6[2]);
      return 0;
   }

   @Override
   public boolean isOrganizer() {
      return false;
   }

   @Override
   public ElementStyle getStyleJourAgendaAuMois(PackedDate date, int nMois, int rowIndex) {
      // The month-cell style belongs to the agenda only: a debug failure is raised and null
      // returned.
      DebugChecks.failUnconditionally(messages6[0]);
      return null;
   }

   /**
    * Comportement non défini sur un planning.
    */
   @Override
   public void setDebutEtendueTotale(WDObjet dateDebut) {
      WDErreurManager.reportError(MessageFormatter.format(messages6[1],
            EWDPropriete.PROP_DEBUTETENDUETOTALE.getNom()));
   }

   @Override
   protected void setPeriodeInitiale(int periodType, int displayedDaysCount,
                                     boolean refreshRessources,
                                     double initialDate) {
      // Initial type 2 becomes a 7-day week and type 1 gets 5 days; other types keep their
      // arguments.
      switch (periodType) {
         case 2:
            periodType = 1;
            displayedDaysCount = 7;
            break;
         case 1:
            displayedDaysCount = 5;
            break;
      }
      super.setPeriodeInitiale(periodType, displayedDaysCount, refreshRessources,
            initialDate);
   }

   /**
    * Lecture seule : signale une erreur.
    */
   @Override
   public void setFinEtendueVisible(WDObjet dateFin) {
      WDErreurManager.reportError(MessageFormatter.format(messages6[1],
            EWDPropriete.PROP_FINETENDUEVISIBLE.getNom()));
   }

   /**
    * Méthode non définie.
    *
    * @param dateFin La date de fin à appliquer.
    */
   @Override
   public void setFinEtendueTotale(WDObjet dateFin) {
      WDErreurManager.reportError(MessageFormatter.format(messages6[1],
            EWDPropriete.PROP_FINETENDUETOTALE.getNom()));
   }

   /**
    * Same in-place XOR as the agenda's helper, but with this class's five keys.
    */
   private static String decodeChars(char[] enc) {
      int limit = enc.length;
      for (int i = 0; i < limit; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 119;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 56;
               break;
            default:
               key = 47;
               break;
         }
         enc[i] = (char) (enc[i] ^ key);
      }
      return new String(enc).intern();
   }

   /**
    * Only one-char strings get the extra XOR with 0x2F.
    */
   private static char[] toXorCharArray(String s) {
      char[] data = s.toCharArray();
      if (data.length == 1) {
         data[0] = (char) (data[0] ^ 0x2F);
      }
      return data;
   }

   /**
    * Messages by index: 0 for the month-cell style call, 1 for read-only properties, 2 for day
    * label alignment, 3 for invalid period arguments, 4 for the type name.
    */
   static private final String[] messages6 = new String[]{
         decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray(""))};
}
