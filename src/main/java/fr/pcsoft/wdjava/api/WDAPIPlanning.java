/*
 * Static commands that drive a scheduler control. Each body that works on the control first opens
 * a WDContexte named by an entry of __sMes with the shared flag value, resolves the WDObjet
 * argument to a WDChampPlanning through getPlanning, hands the work to the control, its model or
 * its view, and releases the context in a finally block. Most shorter overloads only fill defaults
 * (null strings or dates, 0 flags, -1 numbers) and forward, so the context belongs to the overload
 * that does the work. Appointment and resource numbers cross into and out of the control through
 * DataConversions.toZeroBased and toOneBased. Several methods turn a RepetitionError into a
 * reported error and then return a fallback value; other exceptions propagate after the context is
 * released.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.exception.ParametreInvalideException;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.RendezVousElementFactory;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.utils.ControlResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.LinkedList;

public class WDAPIPlanning
{
  /**
   * Passed as the flags argument of every openContextFlags call in this class.
   */
  private static final int __nContext__ = 12;
  /**
   * Context names and message formats looked up by index; the 24 entries are built once at class
   * initialisation, and indexes 4, 6, 8 and 12 are shared by overloads of the same command.
   */
  private static final String[] __sMes = {
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")), 
      decodeString(toXorChars("")) };
  
  /**
   * Forwards to the seven-argument resource overload: the first three strings fill its resource,
   * start and end positions, its weekday and extra string are null and the flag is 0, so that
   * overload takes its branch without a weekday.
   */
  public static final void planningHeureOuvrableRessource( WDObjet param_planning, String param_start, String param_end, String param_weekDay )
  {
    planningHeureOuvrableRessource(param_planning, param_start, param_end, param_weekDay, null, null, 0);
  }
  
  /**
   * Selects one more appointment: the caller's number goes through toZeroBased before reaching
   * selectionnerRDV, and a RepetitionError is reported against this context instead of escaping.
   */
  public static final void planningSelectPlus( WDObjet param_planning, int param_numeroRDV )
  {
    WDChampPlanning thisPlanning;
    // Opened before getPlanning so that a resolution error is raised inside this command's
    // context; the finally block releases it on every path.
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[13], __nContext__);
    try
    {
      thisPlanning = getPlanning(param_planning, 1);
      thisPlanning.selectionnerRDV(DataConversions.toZeroBased(param_numeroRDV));
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Export without an end date; the four-argument overload leaves endDate null.
   */
  public static final WDObjet planningVersiCalendar( WDObjet param_planning, String param_filename, WDObjet param_startDate )
  {
    return planningVersiCalendar(param_planning, param_filename, param_startDate, null);
  }
  
  /**
   * Sets working hours for the whole planning, so the resource argument of setSlot is null here;
   * the resource overload below differs only in passing a name.
   */
  public static final void planningHeureOuvrable( WDObjet param_planning, String param_start, String param_end, String param_weekDay, String param_unused, int param_infinite )
  {
    WDChampPlanning chp;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[3], __nContext__);
    try
    {
      chp = getPlanning(param_planning, 1);
      // With a weekday, setSlot gets start, the extra string, end and weekday in that order;
      // without one it gets only start and end and two nulls, so the extra string is dropped.
      if (!StringUtils.isEmpty(param_weekDay))
      {
        chp.getModel().setSlot(param_infinite, null, param_start, param_unused, param_end, param_weekDay);
      }
      else
      {
        chp.getModel().setSlot(param_infinite, null, param_start, param_end, null, null);
      }
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Setter form of the visible hour range; the one-argument overload below reads it back under the
   * same context name.
   */
  public static final void planningHeureAffichee( WDObjet param_planning, String param_start, String param_end )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[8], __nContext__);
    try
    {
      getPlanning(param_planning, 1).setPlageHoraireVisible(param_start, param_end);
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Returns whatever the control reports for a point on screen.
   */
  public static final WDObjet planningInfoXY( WDObjet param_planning, int param_x, int param_y, int param_unused )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[5], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      // Only the second and third numbers are converted from the control's display unit to pixels
      // with unitToPxIntDefault; param_x reaches getInfoXY unchanged.
      return chp.getInfoXY(param_x, DisplayUtils.unitToPxIntDefault(param_y, chp.getDisplayUnit()), DisplayUtils.unitToPxIntDefault(param_unused, chp.getDisplayUnit()));
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Reads the displayed period from the control and wraps it as a WDEntier4.
   */
  public static final WDEntier4 planningMode( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[10], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      return new WDEntier4(chp.getPeriodeAffichee());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Changes the displayed period; the two-argument overload below passes 0 as the rank.
   */
  public static final void planningChangeMode( WDObjet param_planning, int param_nouveauMode, int param_rang )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[7], __nContext__);
    try
    {
      getPlanning(param_planning, 1).setPeriodeAffichee(param_nouveauMode, param_rang);
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Either reads a position or moves the view to a date, returning the position text in both
   * cases.
   */
  public static final WDObjet planningPositionDateHeure( WDObjet param_planning, WDObjet param_rang )
  {
    WDDateHeure dateHeure;
    WDChampPlanning chp;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[17], __nContext__);
    try
    {
      chp = getPlanning(param_planning, 1);
      // A value that passes the NumericAccessor check is used as a position index; anything else
      // is parsed as a date-time.
      if (param_rang.checkType(NumericAccessor.class) != null)
      {
        return new WDChaine(chp.getPosition(param_rang.getInt()));
      }
      dateHeure = DataConversions.getDateTimeValue(param_rang, false, false);
      // Only the date part is applied, so the time of day in the argument has no effect on the
      // first day shown; the position at index 0 is then returned.
      chp.setPremierJourAffiche(dateHeure.getPartieDate());
      return new WDChaine(chp.getPosition(0));
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Builds iCalendar text from the control's appointments, limited by the optional start and end
   * dates.
   */
  public static final WDObjet planningVersiCalendar( WDObjet param_planning, String param_filename, WDObjet param_startDate, WDObjet param_endDate )
  {
    WDDateHeure startDate, endDate;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[1], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      startDate = endDate = null;
      // A null bound stays null and is passed as such to toICalendar.
      if (param_startDate != null)
      {
        startDate = DataConversions.getDateTimeValue(param_startDate, true, true);
      }
      if (param_endDate != null)
      {
        endDate = DataConversions.getDateTimeValue(param_endDate, true, true);
      }
      // The result is wrapped as a WDChaineA using the entry at index 2 as its second argument.
      return new WDChaineA(chp.toICalendar(param_filename, startDate, endDate), __sMes[2]);
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
    // Reached only after a RepetitionError was reported, so the caller gets an empty WDChaine
    // instead of the calendar text.
    return new WDChaine();
  }
  
  /**
   * Adds an existing WDRendezVous and returns its number as converted by toOneBased.
   */
  public static final WDEntier4 planningAjouteRendezVous( WDObjet param_planning, WDObjet param_rdv )
  {
    WDChampPlanning chp;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[4], __nContext__);
    try
    {
      chp = getPlanning(param_planning, 1);
      WDRendezVous rdv = param_rdv.checkType(WDRendezVous.class);
      // An argument that is not a WDRendezVous is not reported as an error; the caller just
      // receives -1.
      if (rdv == null)
      {
        return new WDEntier4(-1);
      }
      return new WDEntier4(DataConversions.toOneBased(chp.ajouterRendezVous(rdv)));
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Deletes an appointment by number; the one-argument overload passes -1, which is converted with
   * toZeroBased like any other number.
   */
  public static final void planningSupprimeRendezVous( WDObjet param_planning, int param_rdv )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[23], __nContext__);
    try
    {
      getPlanning(param_planning, 1).supprimerRendezVous(DataConversions.toZeroBased(param_rdv));
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Type 0 asks for the start of the selected range.
   */
  public static final WDObjet planningPlageSelectionnee( WDObjet param_planning )
  {
    return planningPlageSelectionnee(param_planning, 0);
  }
  
  public static final WDObjet planningListeRendezVous( WDObjet param_planning )
  {
    return planningListeRendezVous(param_planning, null, null, null);
  }
  
  /**
   * A numeric 0 returns an array holding only the currently selected appointment; any other value,
   * numeric or not, is read as text and used as the resource filter with no date bounds.
   */
  public static final WDObjet planningListeRendezVous( WDObjet param_planning, WDObjet param_idRDV )
  {
    NumericAccessor nbre = param_idRDV.checkType(NumericAccessor.class);
    if ((nbre != null) && (nbre.getInt() == 0))
    {
      // This context is opened only in the 0 branch; the other branch relies on the four-argument
      // overload to open its own.
      WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[6], __nContext__);
      try
      {
        WDChampPlanning chp = getPlanning(param_planning, 1);
        LinkedList rdvs = new LinkedList();
        WDRendezVous rdv = chp.getRendezVousSelectionne();
        // With no selection the list stays empty and the returned array has no elements.
        if (rdv != null)
        {
          rdvs.add(rdv);
        }
        return new WDTableauSimple(rdvs, new RendezVousElementFactory());
      }
      finally
      {
        __wdLocalContext__.release();
      }
    }
    return planningListeRendezVous(param_planning, param_idRDV.getString(), null, null);
  }
  
  public static final WDObjet planningListeRendezVous( WDObjet param_planning, String param_ressources, WDObjet param_startDate )
  {
    return planningListeRendezVous(param_planning, param_ressources, param_startDate, null);
  }
  
  /**
   * Forwards with a null weekday, a null extra string and flag 0, so the six-argument version
   * takes its branch without a weekday and param_weekDay is not passed on.
   */
  public static final void planningHeureOuvrable( WDObjet param_planning, String param_start, String param_end, String param_weekDay )
  {
    planningHeureOuvrable(param_planning, param_start, param_end, null, null, 0);
  }
  
  /**
   * Moves the view back by one displayed period.
   */
  public static final void planningAffichePeriodePrecedente( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[11], __nContext__);
    try
    {
      getPlanning(param_planning, 1).getView().showPreviousPeriod();
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Same forwarding as the four-argument resource overload; param_unused is not passed on.
   */
  public static final void planningHeureOuvrableRessource( WDObjet param_planning, String param_start, String param_end, String param_weekDay, String param_unused )
  {
    planningHeureOuvrableRessource(param_planning, param_start, param_end, param_weekDay, null, null, 0);
  }
  
  /**
   * Deselects one appointment, converting the number with toZeroBased; the one-argument overload
   * passes -1.
   */
  public static final void planningSelectMoins( WDObjet param_planning, int param_numeroRDV )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[9], __nContext__);
    try
    {
      getPlanning(param_planning, 1).deselectionnerRDV(DataConversions.toZeroBased(param_numeroRDV));
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Reads one end of the selected range from the control's properties.
   */
  public static final WDObjet planningPlageSelectionnee( WDObjet param_planning, int param_type )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[20], __nContext__);
    try
    {
      WDChampPlanning planning = getPlanning(param_planning, 1);
      // Only types 0 and 2 are handled: 0 returns PROP_DATEDEBUT, 2 returns PROP_DATEFIN.
      if (param_type == 0)
      {
        return planning.getProp(EWDPropriete.PROP_DATEDEBUT);
      }
      if (param_type == 2)
      {
        return planning.getProp(EWDPropriete.PROP_DATEFIN);
      }
      // Any other type, for example 1, reports the message at index 19 with the type as text and
      // falls through to return null.
      WDErreurManager.reportError(MessageFormatter.format(__sMes[19], String.valueOf(param_type)));
    }
    finally
    {
      __wdLocalContext__.release();
    }
    return null;
  }
  
  /**
   * Returns the visible hour range as text.
   */
  public static final WDObjet planningHeureAffichee( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[8], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      return new WDChaine(chp.getPlageHoraireVisible());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Moves the view forward by one displayed period.
   */
  public static final void planningAffichePeriodeSuivante( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[21], __nContext__);
    try
    {
      getPlanning(param_planning, 1).getView().showNextPeriod();
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Appointment without a category.
   */
  public static final WDEntier4 planningAjouteRendezVous( WDObjet param_planning, String param_description, String param_ressources, WDObjet param_dateDebut, WDObjet param_dateFin )
  {
    return planningAjouteRendezVous(param_planning, param_description, param_ressources, param_dateDebut, param_dateFin, null);
  }
  
  /**
   * Builds a WDRendezVous from plain values and adds it through the object overload.
   */
  public static final WDEntier4 planningAjouteRendezVous( WDObjet param_planning, String param_description, String param_ressources, WDObjet param_dateDebut, WDObjet param_dateFin, String param_nomCategorie )
  {
    WDRendezVous rdv;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[4], __nContext__);
    try
    {
      // The second constructor argument is always null here; the resources string is passed last.
      rdv = new WDRendezVous(param_description, null, param_dateDebut, param_dateFin, param_ressources);
      // The category is set only when a name is given, so a null leaves the appointment's default.
      if (param_nomCategorie != null)
      {
        rdv.setProp(EWDPropriete.PROP_CATEGORIE, param_nomCategorie);
      }
      // The object overload opens a second context under the same index 4 and releases it before
      // this one is released.
      return planningAjouteRendezVous(param_planning, rdv);
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Lists appointments for a resource filter between two optional bounds.
   */
  public static final WDObjet planningListeRendezVous( WDObjet param_planning, String param_ressources, WDObjet param_minDate, WDObjet param_maxDate )
  {
    WDDateHeure minDate;
    WDDateHeure maxDate;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[6], __nContext__);
    try
    {
      WDChampPlanning planning = getPlanning(param_planning, 1);
      minDate = maxDate = null;
      // Each bound is converted only when supplied; null bounds reach listerRendezVous unchanged.
      if (param_minDate != null)
      {
        minDate = DataConversions.getDateTimeValue(param_minDate, true, true);
      }
      if (param_maxDate != null)
      {
        maxDate = DataConversions.getDateTimeValue(param_maxDate, true, true);
      }
      // The control's list is wrapped with a RendezVousElementFactory to build the returned array.
      return new WDTableauSimple(planning.listerRendezVous(param_ressources, minDate, maxDate), new RendezVousElementFactory());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Same two setSlot branches as planningHeureOuvrable, but with the named resource instead of
   * null.
   */
  public static final void planningHeureOuvrableRessource( WDObjet param_planning, String param_ressource, String param_start, String param_end, String param_weekDay, String param_unused, int param_infinite )
  {
    WDChampPlanning chp;
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[16], __nContext__);
    try
    {
      chp = getPlanning(param_planning, 1);
      if (!StringUtils.isEmpty(param_weekDay))
      {
        chp.getModel().setSlot(param_infinite, param_ressource, param_start, param_unused, param_end, param_weekDay);
      }
      else
      {
        chp.getModel().setSlot(param_infinite, param_ressource, param_start, param_end, null, null);
      }
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Returns the name of the first resource shown by the control.
   */
  public static final WDChaine planningPositionRessource( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[12], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      return new WDChaine(chp.getNomPremiereRessourceVisible());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Passes 0 as the last setSlot flag.
   */
  public static final void planningHeureOuvrableRessource( WDObjet param_planning, String param_ressource, String param_start, String param_end, String param_weekDay, String param_unused )
  {
    planningHeureOuvrableRessource(param_planning, param_ressource, param_start, param_end, param_weekDay, param_unused, 0);
  }
  
  /**
   * Returns true once supprimerRessource returns; a RepetitionError is reported and the method
   * returns false.
   */
  public static final WDBooleen planningSupprimeRessource( WDObjet param_planning, String param_ressource )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[0], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      chp.supprimerRessource(param_ressource);
      return new WDBooleen(true);
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
    return new WDBooleen(false);
  }
  
  /**
   * Scrolls so that the named resource is the first visible one; a RepetitionError is reported.
   */
  public static final void planningPositionRessource( WDObjet param_planning, String param_ressource )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[12], __nContext__);
    try
    {
      getPlanning(param_planning, 1).setPremiereRessourceVisible(param_ressource);
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Adds a resource with a null colour.
   */
  public static final WDEntier4 planningAjouteRessource( WDObjet param_planning, String param_ressource )
  {
    return planningAjouteRessource(param_planning, param_ressource, null);
  }
  
  /**
   * Appointment with no end date and no category.
   */
  public static final WDEntier4 planningAjouteRendezVous( WDObjet param_planning, String param_description, String param_ressources, WDObjet param_dateDebut )
  {
    return planningAjouteRendezVous(param_planning, param_description, param_ressources, param_dateDebut, null, null);
  }
  
  /**
   * Returns the new resource's number through toOneBased, or -1 after a reported RepetitionError.
   */
  public static final WDEntier4 planningAjouteRessource( WDObjet param_planning, String param_ressource, String param_couleur )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[15], __nContext__);
    try
    {
      WDChampPlanning chp = getPlanning(param_planning, 1);
      return new WDEntier4(DataConversions.toOneBased(chp.ajouterRessource(param_ressource, param_couleur)));
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
    return new WDEntier4(-1);
  }
  
  /**
   * Imports iCalendar data: the binary content of paramDonnees and the type string are handed to
   * fromICalendar.
   */
  public static final void iCalendarVersPlanning( WDObjet paramLocalPlanning, String paramTypeFichier, WDObjet paramDonnees )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[22], __nContext__);
    try
    {
      getPlanning(paramLocalPlanning, 1).fromICalendar(paramTypeFichier, paramDonnees.getDonneeBinaire());
    }
    catch (RepetitionError e)
    {
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), e.getErrorCode());
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Passes -1 as the appointment number.
   */
  public static final void planningSelectMoins( WDObjet param_planning )
  {
    planningSelectMoins(param_planning, -1);
  }
  
  /**
   * Clears the control through supprimerTout.
   */
  public static final void planningSupprimeTout( WDObjet param_planning )
  {
    WDContexte __wdLocalContext__ = ContextManager.openContextFlags(__sMes[18], __nContext__);
    try
    {
      getPlanning(param_planning, 1).supprimerTout();
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * No weekday, no extra string and flag 0.
   */
  public static final void planningHeureOuvrable( WDObjet param_planning, String param_start, String param_end )
  {
    planningHeureOuvrable(param_planning, param_start, param_end, null, null, 0);
  }
  
  /**
   * Rank 0.
   */
  public static final void planningChangeMode( WDObjet param_planning, int param_nouveauMode )
  {
    planningChangeMode(param_planning, param_nouveauMode, 0);
  }
  
  /**
   * Uses index 0, which goes through the same NumericAccessor check as any other argument.
   */
  public static final WDObjet planningPositionDateHeure( WDObjet param_planning )
  {
    return planningPositionDateHeure(param_planning, new WDEntier4(0));
  }
  
  /**
   * Forwards with flag 0.
   */
  public static final void planningHeureOuvrable( WDObjet param_planning, String param_start, String param_end, String param_weekDay, String param_hour )
  {
    planningHeureOuvrable(param_planning, param_start, param_end, param_weekDay, param_hour, 0);
  }
  
  /**
   * Turns a WDObjet into the scheduler control; param_nPos is the argument position used only in
   * error text, and every caller in this class passes 1.
   */
  private static final WDChampPlanning getPlanning( WDObjet param_planning, int param_nPos )
  {
    try
    {
      return ControlResolver.resolve(param_planning, WDChampPlanning.class);
    }
    catch (ParametreInvalideException e)
    {
      // The error carries two texts: the message at index 14 formatted with the position, then the
      // exception's own message.
      WDErreurManager.raiseError(new String[] {
          MessageFormatter.format(__sMes[14], String.valueOf(param_nPos)), e.getMessage()
      });
    }
    catch (ConversionTypeException e)
    {
      // For a conversion failure the second text comes from getMessageErreur(1028) instead of
      // getMessage.
      WDErreurManager.raiseError(new String[] {
          MessageFormatter.format(__sMes[14], String.valueOf(param_nPos)), e.getMessageErreur(1028)
      });
    }
    // Reached only if raiseError returns normally.
    return null;
  }
  
  /**
   * Passes -1 as the appointment number.
   */
  public static final void planningSupprimeRendezVous( WDObjet param_planning )
  {
    planningSupprimeRendezVous(param_planning, -1);
  }
  
  /**
   * Export with neither start nor end date.
   */
  public static final WDObjet planningVersiCalendar( WDObjet param_planning, String param_filename )
  {
    return planningVersiCalendar(param_planning, param_filename, null, null);
  }
  
  // Decodes a string by xoring each char with a key that cycles every 5 positions
  private static String decodeString( char[] b )
  {
    // Works on the given array in place; the same array is then wrapped in the returned String.
    int len = b.length;
    for (int i = 0; len > i; i++)
    {
      char c = b[i];
      switch (i % 5)
      {
      case 0:
        c = (char) (c ^ 'L');
        break;
      case 1:
        c = (char) (c ^ 24);
        break;
      case 2:
        c = (char) (c ^ 'i');
        break;
      case 3:
        c = (char) (c ^ '/');
        break;
      case 4:
        c = (char) (c ^ 28);
      }
      b[i] = c;
    }
    // Interned, so equal entries share one String instance.
    return new String(b).intern();
  }
  
  private static char[] toXorChars( String param_str )
  {
    // Only a one-character input is altered here, its single char xored with 28; longer or empty
    // inputs pass through unchanged.
    char[] s = param_str.toCharArray();
    if (s.length == 1)
    {
      s[0] = (char) (s[0] ^ 28);
    }
    return s;
  }
}
