/*
 * Adds the month-grid (agenda) behaviour to the shared planning and agenda base. Public period
 * codes pass through setPeriodeAffichee and are reported back by getPeriodeAffichee. In month
 * mode, the period boundaries are pulled back to the configured first weekday by
 * alignerSurPremierJourSemaine. Each month cell gets a style chosen by getStyleJourAgendaAuMois
 * from styles built by the setters. The displayed period is saved and restored through
 * CameraStateStore, keyed by the field name. Each style setter either builds a new style or, while
 * a layout change is in progress, only swaps the font of the existing one, so the style must
 * already exist by then.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.persistance.CameraStateStore;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Calendar;

/**
 * Objet Agenda
 */
@ClassAnnotation(types = {WDAPIAgenda.class, WDAPIPlanning.class})
public class WDChampAgenda
      extends WDChampPlanningEtAgenda {
   // Internal period types. PERIODE_DEUX_SEMAINES is only accepted as input: setPeriodeAffichee
   // turns it into PERIODE_SEMAINE with 5 days, and getPeriodeAffichee reports that pair back as
   // 2.
   protected static final int PERIODE_MOIS_AGENDA = 3;
   protected static final int PERIODE_DEUX_SEMAINES = 2;
   /**
    * la periode au jour par jour.
    */
   protected static final int PERIODE_JOUR = 0;
   protected static final int PERIODE_CINQ_JOURS = 5;
   protected static final int PERIODE_SEMAINE = 1;

   // Message table used by index: 0 for invalid period arguments, 1 logged when a saved period
   // cannot be parsed, 2 for the type name, 3 raised by getStyleRessource. It is built at class
   // load through toXorCharArray and decodeChars.
   private static final String[] messages5 = {decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray("")),
         decodeChars(toXorCharArray("")), decodeChars(toXorCharArray(""))};

   /**
    * Style pour afficher une ligne paire dans l'agenda par mois.
    */
   protected ElementStyle styleLignePaire = null;
   /**
    * Style pour afficher une ligne impaire dans l'agenda par mois.
    */
   protected ElementStyle styleLigneImpaire = null;
   /**
    * Style pour afficher un jour hors du mois sélectionne en mode agenda.
    */
   protected ElementStyle styleJourHorsMois = null;
   // Height of one hour in pixels, set by setParamPlageHoraire; it stays 0 until that call.
   private int hourHeight = 0;
   // Day label alignments for month mode; both are replaced together by
   // setStyleLibelleJourEnModeMois.
   private int dayLabelHAlign = 2;

   private int dayLabelVAlign = 0;

   @Override
   protected PackedDate getCurrentPeriodFirstDay(PackedDate dateRef) {
      // In month mode the grid starts before the 1st of the reference month. Subtracting (day - 1)
      // days reaches the 1st (ref 17th minus 16 days gives the 1st), then alignment moves back to
      // the first weekday.
      switch (periodType) {
         case PERIODE_MOIS_AGENDA: {
            Calendar cal = DataConversions.getCalendar();
            dateRef.copyDateTo(cal);
            cal.add(Calendar.DAY_OF_YEAR, (cal.get(Calendar.DAY_OF_MONTH) - 1) * -1);
            alignerSurPremierJourSemaine(cal);
            return new PackedDate(cal);
         }
      }
      // All other period types use the base computation.
      return super.getCurrentPeriodFirstDay(dateRef);
   }

   /**
    * Dessin d'une ligne impaire en mode agenda au mois.
    */
   protected void setStyleLigneImpaire(int brush, int pen, SystemFont style) {
      // During a layout change, only property 4 (the font) of the existing style is replaced and
      // the field repainted, so this setter must have built the style earlier.
      if (isChangementAgencementEnCours()) {
         styleLigneImpaire.setProperty(4, style);
         repeindreChamp();
         return;
      }
      // getColorFromGen converts the generic colour codes; pen is passed before brush.
      styleLigneImpaire = new AgendaDateStyle(this, style, getColorFromGen(pen), getColorFromGen(brush));
   }

   @Override
   public boolean isUseAppointmentFI() {
      // Month mode reads bit 0x800, which setFenetreInterneRDV sets; every other mode defers to
      // the base.
      if (periodType != PERIODE_MOIS_AGENDA) {
         return super.isUseAppointmentFI();
      } else {
         // 0x800 : fenêtre interne de saisie des rendez-vous activée
         return (flags & 0x800) > 0;
      }
   }

   @Override
   public void release() {
      // The base is released first. Each owned style is then released and nulled, so a second
      // release call skips it.
      super.release();
      if (styleLigneImpaire != null) {
         styleLigneImpaire.release();
         styleLigneImpaire = null;
      }
      if (styleLignePaire != null) {
         styleLignePaire.release();
         styleLignePaire = null;
      }
      if (styleJourHorsMois != null) {
         styleJourHorsMois.release();
         styleJourHorsMois = null;
      }
   }

   @Override
   public boolean isOrganizer() {
      return true;
   }

   /**
    * Restaure la période affichée sauvegardée par sauverValeur.
    *
    * @return VRAI si la période a été restaurée.
    */
   @Override
   public boolean restaurerValeur() {
      // Expects "periode<TAB>nbJours" as written by sauverValeur; for example "1\t5" applies a
      // 5-day week. A missing tab, or a tab at index 0, skips restoring. A parse error logs
      // messages5[1] and returns false. On success PCode 138 runs before returning true.
      if (persistant) {
         // Chargement de la periode et du nombre de jour.
         String periode = CameraStateStore.getInstance().load(getName());
         if (!StringUtils.isEmpty(periode)) {
            int nPos = periode.indexOf("\t");
            if (nPos > 0) {
               try {
                  int nPeriode = Integer.parseInt(periode.substring(0, nPos));
                  int nNbJour = Integer.parseInt(periode.substring(nPos + 1));
                  applyPeriod(nPeriode, nNbJour);
                  appelPCode(138);
                  return true;
               } catch (NumberFormatException e) {
                  DebugChecks.logError(messages5[1], e);
               }
            }
         }
      }
      return false;
   }

   /**
    * Sauvegarde la période affichée dans la valeur persistante du champ.
    */
   @Override
   public void sauverValeur() {
      // Writes the period type and the day count separated by a tab. restaurerValeur splits on
      // that same tab, so the two formats must change together.
      if (persistant) {
         // Sauvegarde du numéro de la periode et du nombre de jours.
         CameraStateStore.getInstance().save(getName(), periodType + "\t"
               + displayedDaysCount);
      }
   }

   // Same build-or-refresh pattern as setStyleLigneImpaire, used for cells outside the displayed
   // month.
   protected void setStyleJourHorsMois(int brush, int pen, SystemFont style) {
      if (isChangementAgencementEnCours()) {
         styleJourHorsMois.setProperty(4, style);
         repeindreChamp();
         return;
      }
      styleJourHorsMois = new AgendaCellStyle2(this, style,
            getColorFromGen(pen), getColorFromGen(brush));
   }

   @Override
   public String getPosition(int typePos) {
      // Position 5 is the key of the 1st of the month after the focus date. For example, focus on
      // 20 Mar becomes 20 Apr, then 19 days are subtracted to reach 1 Apr. It is empty when there
      // is no focus date.
      if (typePos == 5) {
         PackedDate premierJourPlanning = view.getFocusDate();
         if (premierJourPlanning != null) {
            Calendar cal = DataConversions.getCalendar();
            premierJourPlanning.copyDateTo(cal);
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DAY_OF_MONTH, (cal.get(Calendar.DAY_OF_MONTH) - 1) * -1);
            return new PackedDate(cal).toKey();
         }
         return "";
      }
      return super.getPosition(typePos);
   }

   @Override
   public final void setPeriodeAffichee(int nTypeAffichage, int nNbJoursAffiches) {
      // Codes are validated only once the window exists; before that they pass unchanged. A week
      // needs 1 to 7 days, but an out-of-range count only reports an error and still passes the
      // week type. Five days clamps the count to at least 1 (0 becomes 1). Unknown codes are
      // reported and passed to the base unchanged.
      int periode = nTypeAffichage;
      if (isFenetreCree()) {
         switch (nTypeAffichage) {
            case PERIODE_JOUR:
               break;

            case PERIODE_SEMAINE:
               if (nNbJoursAffiches < 1 || nNbJoursAffiches > 7) {
                  WDErreurManager.reportError(MessageFormatter.format(messages5[0],
                        String.valueOf(nNbJoursAffiches)));
                  break;
               }
               periode = nTypeAffichage;
               break;
            case PERIODE_DEUX_SEMAINES:
               periode = PERIODE_SEMAINE;
               nNbJoursAffiches = 5;
               break;
            case PERIODE_MOIS_AGENDA:
               periode = PERIODE_MOIS_AGENDA;
               break;
            case PERIODE_CINQ_JOURS:
               nNbJoursAffiches = Math.max(1, nNbJoursAffiches);
               periode = PERIODE_CINQ_JOURS;
               break;

            default:
               WDErreurManager.reportError(MessageFormatter.format(messages5[0],
                     String.valueOf(nTypeAffichage)));
               break;
         }
      }
      super.setPeriodeAffichee(periode, nNbJoursAffiches);
   }

   @Override
   public ElementStyle getStyleJourAgendaAuMois(PackedDate date, int nMois, int rowIndex) {
      // The checks run in order, so a date outside the month gets styleJourHorsMois even if it is
      // today or a holiday. Rows alternate by rowIndex: row 1 gives (1 + 1) % 2 == 0 and so
      // styleLignePaire, while row 0 gives styleLigneImpaire.
      if (date.getMonth() != nMois) {
         return styleJourHorsMois;
      } else if (date.sameDateAs(PackedDate.now())) {
         return styleAujourdhui;
      } else if (date.isSpecialDay()) {
         return styleJourFerie;
      } else if (date.isFriday()) {
         return styleSamedi;
      } else if (date.isSaturday()) {
         return styleDimanche;
      } else if ((rowIndex + 1) % 2 == 0) {
         return styleLignePaire;
      }
      return styleLigneImpaire;
   }

   /**
    * Cette méthode permet de définir la hauteur en pixel d'une heure
    */
   protected final void setParamPlageHoraire(int nHauteurPlageHoraire,
                                             boolean hasBlankInFI) {
      // The height is converted to pixels with unit 2. Bit 0x400 is only ever set here, never
      // cleared.
      hourHeight = DisplayUtils.toPixels(nHauteurPlageHoraire, 2);
      if (hasBlankInFI) {
         flags |= 0x400;
      }
   }

   /**
    * Cette méthode permet d'indiquer que l'on souhaite disposer d'une fenêtre
    * interne de saisie des éléments de l'agenda.
    */
   protected final void setFenetreInterneRDV(String adresseFenetre, boolean activer) {
      // Bit 0x800 is only set, never cleared; isUseAppointmentFI reads it in month mode.
      setFenetreInterneRDV(adresseFenetre);
      if (activer) {
         flags |= 0x800;
      }
   }

   /**
    * Renvoie la période d'affichage de l'agenda.
    *
    * @return La période d'affichage de l'agenda.
    */
   public final int getPeriodeAffichee() {
      // Reverses setPeriodeAffichee: a week showing 5 days gives 2, any other week gives 1, month
      // gives 3 and five days gives 5. Day and unknown types give 0.
      switch (getPeriodType()) {
         case PERIODE_SEMAINE:
            return displayedDaysCount == 5 ? 2 : 1;
         case PERIODE_MOIS_AGENDA:
            return 3;
         case PERIODE_CINQ_JOURS: {
            return 5;
         }
      }
      return 0;
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(messages5[2], new String[0]);
   }

   @Override
   protected PackedDate getPreviousPeriodFirstDay(PackedDate ddeDate) {
      // Month mode moves to the 1st of ddeDate's month, then aligns back to the first weekday; for
      // example, 10 Feb gives 1 Feb, then the grid start before it.
      if (periodType == PERIODE_MOIS_AGENDA) {
         Calendar cal = DataConversions.getCalendar();
         ddeDate.copyDateTo(cal);
         cal.set(Calendar.DAY_OF_MONTH, 1);
         alignerSurPremierJourSemaine(cal);
         return new PackedDate(cal);
      }
      return super.getPreviousPeriodFirstDay(ddeDate);
   }

   @Override
   protected PackedDate getNextPeriodFirstDay(PackedDate dateDeb) {
      // Month mode adds two months, takes day 1, then aligns back. For example, 27 Jan becomes 27
      // Mar, then 1 Mar, then the grid start before 1 Mar.
      if (periodType == PERIODE_MOIS_AGENDA) {
         Calendar cal = DataConversions.getCalendar();
         dateDeb.copyDateTo(cal);
         cal.add(Calendar.MONTH, 2);
         cal.set(Calendar.DAY_OF_MONTH, 1);
         alignerSurPremierJourSemaine(cal);
         return new PackedDate(cal);
      }
      return super.getNextPeriodFirstDay(dateDeb);
   }

   @Override
   void applyPeriod(int nTypePeriode, int nNbJourAffiche) {
      // Déjà en mode mois : rien à appliquer
      if (periodType != PERIODE_MOIS_AGENDA
            || nTypePeriode != PERIODE_MOIS_AGENDA) {
         super.applyPeriod(nTypePeriode, nNbJourAffiche);
      }
   }

   private void alignerSurPremierJourSemaine(Calendar cal) {
      // The date moves back 1 to 7 days, never forward. With cjour 3 and firstDayWeek 1, dec = -2.
      // With cjour 0 and firstDayWeek 1, dec = 1 - 7 = -6. When they are equal, it moves back a
      // full week.
      byte cjour = DateTimeUtils.toZeroBasedWeekday(cal.get(Calendar.DAY_OF_WEEK));
      if (cjour != firstDayWeek) {
         int dec = (firstDayWeek - cjour);
         if (cjour < firstDayWeek) {
            dec -= 7;
         }
         cal.add(Calendar.DAY_OF_YEAR, dec);
      } else {
         cal.add(Calendar.DAY_OF_YEAR, -7);
      }
   }

   /**
    * Dessin d'une ligne paire en mode agenda au mois.
    */
   protected void setStyleLignePaire(int brush, int pen, SystemFont style) {
      // Same build-or-refresh pattern, used for even rows of the month grid.
      if (isChangementAgencementEnCours()) {
         styleLignePaire.setProperty(4, style);
         repeindreChamp();
         return;
      }
      styleLignePaire = new AgendaTitleStyle(this, style, getColorFromGen(pen), getColorFromGen(brush));
   }

   @Override
   protected void setPersistant(boolean persistant) {
      // Only stores the flag; sauverValeur and restaurerValeur check it.
      this.persistant = persistant;
   }

   @Override
   public int getDayLabelHorizontalAlignment() {
      return dayLabelHAlign;
   }

   protected final void setStyleLibelleJourEnModeMois(int alignHoriz, int alignVert) {
      dayLabelHAlign = alignHoriz;
      dayLabelVAlign = alignVert;
   }

   @Override
   public int getDayLabelVerticalAlignment() {
      return dayLabelVAlign;
   }

   @Override
   public ElementStyle getStyleRessource() {
      // Resources do not exist in the agenda: a debug failure is raised with messages5[3] and null
      // is returned.
      DebugChecks.failUnconditionally(messages5[3]);
      return null;
   }

   protected final void setPeriodeInitiale(final int periodType,
                                           final int displayedDaysCount) {
      // Maps initial codes to internal types: 2 becomes month (3) and 4 becomes five days (5); 0,
      // 1 and any other value pass unchanged. The base call follows with resource refresh off and
      // initial date 0.0.
      int periode = periodType;
      switch (periodType) {
         case 0:
            periode = PERIODE_JOUR;
            break;
         case 1:
            periode = PERIODE_SEMAINE;
            break;
         case 2:
            periode = PERIODE_MOIS_AGENDA;
            break;
         case 4:
            periode = PERIODE_CINQ_JOURS;
            break;
      }
      setPeriodeInitiale(periode, displayedDaysCount, false, 0.0);
   }

   @Override
   public final int getHourHeight() {
      return hourHeight;
   }

   // XORs each char in place with one of five keys, chosen by index modulo 5, and returns the
   // interned string; the passed array is modified.
   private static String decodeChars(char[] enc) {
      int limit = enc.length;
      for (int i = 0; i < limit; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 31;
               break;
            case 1:
               key = 43;
               break;
            case 2:
               key = 40;
               break;
            case 3:
               key = 26;
               break;
            default:
               key = 75;
               break;
         }
         enc[i] = (char) (enc[i] ^ key);
      }
      return new String(enc).intern();
   }

   // Only a one-char string gets an extra XOR with 0x4B; other lengths are returned as plain
   // chars.
   private static char[] toXorCharArray(String s) {
      char[] data = s.toCharArray();
      if (data.length == 1) {
         data[0] = (char) (data[0] ^ 0x4B);
      }
      return data;
   }
}
