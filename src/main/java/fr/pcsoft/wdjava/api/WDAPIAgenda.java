/*
 * Provides static calendar entry points that create, look up, show, reset, add, modify and delete
 * appointments, and that list appointments or calendars. Each entry that does real work opens a
 * WDContexte, works in try and releases the context in finally. The shorter overloads only fill in
 * defaults and delegate. Arguments are checked by resolveRendezVous and resolveAgenda, which use
 * checkType and raise a typed error quoting the parameter position. A caught RepetitionError
 * becomes a reported error plus a fallback result: false or the error's result value for single
 * appointments, and a table with a zero size array for lists.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.agenda.AgendaManager;
import fr.pcsoft.wdjava.agenda.CalendrierElementFactory;
import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.RendezVousElementFactory;

/**
 * Has no state besides the strings table, so the entries do not depend on each other or on call
 * order.
 */
public class WDAPIAgenda {

  /**
   * Built once at class load; indices 7, 10, 5, 11, 4, 6, 0 and 8 name the contexts, indices 1 and
   * 2 are argument-error templates, and indices 3 and 9 are type labels.
   */
  static private final String[] strings = {
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")), 
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")), 
    decodeStrings(splitChars("")),
    decodeStrings(splitChars(""))
    };
  
  /**
   * Point d'entrée de la méthode <code>RendezVousCree</code>
  */
  
  public final static WDBooleen RendezVousCree(WDObjet wdRendezVous)
  {
    WDRendezVous rendezVous;
    // Opened with two boolean flags instead of the depth of 1 used by the add, modify, delete and
    // list entries.
    WDContexte contexte=ContextManager.openContextWithFlags(
          strings[7],
          true,false,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      rendezVous = resolveRendezVous(wdRendezVous,1);
      // The WDBooleen simply mirrors what findAndLoad reports.
      return new WDBooleen(rendezVous.findAndLoad());
    }
    catch(RepetitionError error)
    {
      // The message and code are reported, and false is returned instead of letting the error
      // propagate.
      WDErreurManager.reportError(contexte,error.getMessage(),error.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousRAZ</code>
  */
  
  public final static void rendezVousRAZ(WDObjet wdRendezVous)
  {
    WDContexte contexte=ContextManager.openContextWithFlags(
          strings[10],
          true,false,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Quotes parameter position 2 in any type error, then resets the appointment through
      // razVariable.
      resolveRendezVous(wdRendezVous,2).razVariable();
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousAffiche</code>
  */
  
  public final static WDBooleen RendezVousAffiche(WDObjet wdRendezVous)
  {
    WDContexte contexte=ContextManager.openContextWithFlags(
          strings[5],
          true,false,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Recherche des paramètres
      resolveRendezVous(wdRendezVous,1).openInCalendar();
      // True is returned once openInCalendar returns; a RepetitionError yields false instead.
      return new WDBooleen(true);
    }
    catch(RepetitionError error)
    {
      WDErreurManager.reportError(contexte,error.getMessage(),error.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe(WDObjet wdDateDebut,
      WDObjet wdDateFin, WDObjet wdCalendrier, int nAfficherInvites,
      String sAfficherAlarmes)
  {
    WDContexte contexte = ContextManager
        .openContextOptions(strings[11], 1,
            AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // All five arguments are forwarded unchanged; the null dates or calendar from the shorter
      // overloads are interpreted by AgendaManager.
      return AgendaManager.listeRendezVous(wdDateDebut,wdDateFin,wdCalendrier,nAfficherInvites, sAfficherAlarmes);
    }
    catch(RepetitionError error)
    {
      // reportException receives the whole error, whereas the create and show entries pass only
      // its message and code to reportError.
      WDErreurManager.reportException(contexte,error);
      // The fallback is a WDTableauSimple built with size array {0} and an appointment element
      // factory, so callers still get a table of the expected element kind.
      return new WDTableauSimple(1, new int[]{0}, 0, new RendezVousElementFactory());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousAjoute</code>
  */
  
  public final static WDBooleen RendezVousAjoute(WDObjet wdAgenda,
      WDObjet wdRendezVous)
  {
    WDContexte contexte=ContextManager.openContextOptions(
          strings[4],
          1,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // The calendar is resolved as parameter 1 and the appointment as parameter 2, matching the
      // argument order quoted in errors.
      WDAgenda agenda=resolveAgenda(wdAgenda,1);
      WDRendezVous rendezVous=resolveRendezVous(wdRendezVous,2);
      // insert2 adds the appointment to the resolved calendar; true follows only if it returns
      // normally.
      rendezVous.insert2(agenda);
      return new WDBooleen(true);
    }
    catch(RepetitionError error)
    {
      WDErreurManager.reportException(contexte,error);
      // The failure result comes from error.getResultValue() rather than a fixed false.
      return new WDBooleen(error.getResultValue());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousModifie</code>
  */
  
  public final static WDBooleen RendezVousModifie(WDObjet wdRendezVous)
  {
    WDContexte contexte=ContextManager.openContextOptions(
          strings[6],1,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Saves the appointment's current state; a type error quotes parameter position 1.
      resolveRendezVous(wdRendezVous,1).save();
      return new WDBooleen(true);
    }
    catch(RepetitionError error)
    {
      WDErreurManager.reportException(contexte,error);
      return new WDBooleen(error.getResultValue());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousSupprime</code>
  */
  
  public final static WDBooleen RendezVousSupprime(WDObjet wdRendezVous)
  {
    WDContexte contexte=ContextManager.openContextOptions(
          strings[0],
          1,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Deletes through delete3 and reports true once that call returns.
      resolveRendezVous(wdRendezVous,1).delete3();
      return new WDBooleen(true);
    }
    catch(RepetitionError error)
    {
      WDErreurManager.reportException(contexte,error);
      return new WDBooleen(error.getResultValue());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * checkType yields null for an object of another type, and a null argument short-circuits to
   * null; either case raises a two-part error with the parameter position, then the actual type
   * name (empty for null) against the label in strings[3].
   */
  private final static WDAgenda resolveAgenda( WDObjet wdAgenda,int nParam)
  {
    WDAgenda result=wdAgenda!=null?wdAgenda.checkType(WDAgenda.class):null;
    if(result==null)
    {
      WDErreurManager.raiseError(new String[]{
          MessageFormatter.formatMessage(strings[1],String.valueOf(nParam)),
          MessageFormatter.formatMessage(strings[2],wdAgenda!=null?wdAgenda.getNomType():"",MessageFormatter.formatLabel(strings[3])),
          });        
    }
    return result;
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousListeCalendrier</code>
  */
  
  public final static WDObjet RendezVousListeCalendrier(int nAfficherInvites,
      String sAfficherAlarmes)
  {
    WDContexte contexte = ContextManager.openContextOptions(
        strings[8],
        1,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Takes the same invitee and alarm options as rendezVousListe and forwards them to
      // AgendaManager.
      return AgendaManager.listeCalendriers(
          nAfficherInvites, sAfficherAlarmes);
    }
    catch(RepetitionError error)
    {
      WDErreurManager.reportException(contexte,error);
      // Mirrors the fallback of rendezVousListe but uses a calendar element factory.
      return new WDTableauSimple(1, new int[]{0}, 0, new CalendrierElementFactory());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Applies the same check as resolveAgenda to WDRendezVous, with strings[9] as the expected type
   * label; for example, an object of another type passed as parameter 2 produces an error quoting
   * position 2 and that object's type name.
   */
  private final static WDRendezVous resolveRendezVous( WDObjet wdRendezVous,int nParam)
  {
    WDRendezVous result=wdRendezVous!=null?wdRendezVous.checkType(WDRendezVous.class):null;
    if(result==null)
    {
      WDErreurManager.raiseError(new String[]{
          MessageFormatter.formatMessage(strings[1],String.valueOf(nParam)),
          MessageFormatter.formatMessage(strings[2],wdRendezVous!=null?wdRendezVous.getNomType():"",MessageFormatter.formatLabel(strings[9])),
          });        
    }
    return result;
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe(WDObjet wdDateDebut,
      WDObjet wdDateFin, WDObjet wdCalendrier, int nAfficherInvites)
  {
    // Completes the call with an empty string for sAfficherAlarmes.
    return WDAPIAgenda.rendezVousListe(
        wdDateDebut,
        wdDateFin, wdCalendrier,nAfficherInvites,
        "");
  }

  /**
   * Point d'entrée de la méthode <code>RendezVousListeCalendrier</code>
  */
  
  public final static WDObjet RendezVousListeCalendrier()
  {
    // Defaults to 0 and null, whereas the rendezVousListe overloads pass an empty string for the
    // alarm option.
    return WDAPIAgenda.RendezVousListeCalendrier(
        0, null);
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe(WDObjet wdDateDebut)
  {
    // Chains through the four-argument overload, so the call ends as rendezVousListe(date, null,
    // null, 0, "").
    return WDAPIAgenda.rendezVousListe(
        wdDateDebut,
        null, null, 0);
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe(WDObjet wdDateDebut,
      WDObjet wdDateFin)
  {
    return WDAPIAgenda.rendezVousListe(
        wdDateDebut,
        wdDateFin, null,0);
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe()
  {
    // With no arguments, both dates and the calendar are null and the invitee option is 0.
    return WDAPIAgenda.rendezVousListe(
        null,
        null, null,0);
  }

  /**
   * Point d'entrée de la méthode <code>rendezVousListe</code>
  */
  
  public final static WDObjet rendezVousListe(WDObjet wdDateDebut,
      WDObjet wdDateFin, WDObjet wdCalendrier)
  {
    return WDAPIAgenda.rendezVousListe(
        wdDateDebut,
        wdDateFin, wdCalendrier, 0,
        "");
  }

  /**
   * XORs each char in place with one of five keys picked by index modulo 5, then interns the
   * resulting String so equal texts share one instance.
   */
  private static String decodeStrings( char[] code )
  {
    int length=code.length;
    for(int i=0;length>i;i++)
    {
      int key;
      switch( i%5 )
      {
        case 0:
          key=0x0c;
          break;
        case 1:
          key=0x0b;
          break;
        case 2:
          key=0x55;
          break;
        case 3:
          key=0x34;
          break;
        default:
          key=0x40;
      }
      code[i]^=key;
    }
    return(new String(code)).intern();
  }

  /**
   * Only a one-char input gets an extra XOR with 0x40 before decoding; longer inputs are returned
   * as their plain char arrays.
   */
  private static char[] splitChars( String sValue  )
  {
    char ret[]=sValue.toCharArray();
    if(ret.length == 1)
    {
      ret[0]^=0x40;
    }
    return ret;
  }
}
