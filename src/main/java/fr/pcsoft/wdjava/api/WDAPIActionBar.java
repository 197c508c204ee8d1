/*
 * Exposes static entry points that read or set the visibility of the current window's action-bar
 * search bar and clear a window's saved search history. Each entry that does real work opens a
 * WDContexte through ContextManager, works inside try, and releases the context in finally, so the
 * context is closed on every return or exception. The visibility calls reach the
 * ActionBarController through getCurrentActionBar. History clearing resolves a window through
 * resolveWindow and hands its name to WDSearchHistory. Context names and error templates come from
 * the strings table, which is built when the class loads.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.WDInvalidObjectException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarController;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;
import fr.pcsoft.wdjava.ui.utils.FenetreUtils;

/**
 * API supportant la gestion de la barre de recherche d'une fenétre.
 */
public class WDAPIActionBar
{
  /**
   * Passed as the second argument to every openContextOptions call in this class.
   */
  private static final int DEFAULT_DEPTH  = 4;
  
  /**
   * Built once at class initialisation; indices 2 and 4 name contexts, and indices 0, 1 and 3 are
   * templates handed to MessageFormatter.
   */
  static private final String [] strings = {
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    decodeStrings(splitChars("")),
    };
  
  /**
   * Point d'entrée de la méthode <code>actionBarRechercheVisible</code>
  */
  @MethodAnnotation(kind = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static WDBooleen actionBarRechercheVisible()
  {
    WDContexte contexte = ContextManager.openContextOptions(
        strings[2],
        DEFAULT_DEPTH,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // The controller's boolean is wrapped in a WDBooleen; a missing window or action bar is
      // reported inside getCurrentActionBar before this read.
      return new WDBooleen(getCurrentActionBar().isSearchBarVisible());
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>actionBarSupprimeHistoriqueRecherche</code>
  */
  @MethodAnnotation(kind = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static void actionBarSupprimeHistoriqueRecherche()
  {
    // Delegates with null, leaving the resolution of an absent window argument to
    // FenetreUtils.getFenetre.
    actionBarSupprimeHistoriqueRecherche(null);
  }

  /**
   * Point d'entrée de la méthode <code>actionBarRechercheVisible</code>
  */
  @MethodAnnotation(kind = AndroidVersion.ICE_CREAM_SANDWICH)
  public  final static void actionBarRechercheVisible(boolean visible,String text)
  {
    WDContexte contexte = ContextManager.openContextOptions(
        strings[2],
        DEFAULT_DEPTH,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // The text travels with the visibility flag to the controller; the one-argument overload
      // supplies an empty string for it.
      getCurrentActionBar().setSearchBarVisible(visible,text);
      
    }
    finally
    {
      contexte.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>actionBarSupprimeHistoriqueRecherche</code>
  */
  @MethodAnnotation(kind = AndroidVersion.ICE_CREAM_SANDWICH)
  public  final static void actionBarSupprimeHistoriqueRecherche(WDObjet wdFenetre)
  {
    WDContexte contexte = ContextManager.openContextOptions(
        strings[4],
        DEFAULT_DEPTH,AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      // Position 1 is the parameter index quoted if the argument is not a usable window, and true
      // fills the bMobile flag.
      FenetreOuvrable fenetre = resolveWindow(wdFenetre, 1,true);
      
      // The resolved window is cast to WDFenetre; without an action bar, strings[0] is formatted
      // with the window name and raised before any history is touched.
      if (((WDFenetre)fenetre).getActionBar() == null)
      {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0],fenetre.getNomFenetre()));
      }
      // History is keyed by the same window name that the error message above uses.
      WDSearchHistory.clearHistory(fenetre.getNomFenetre());
    }
    finally
    {
      contexte.release();
    }
  }
  
  /**
   * Point d'entrée de la méthode <code>actionBarRechercheVisible</code>
  */
  @MethodAnnotation(kind = AndroidVersion.ICE_CREAM_SANDWICH)
  public  final static void actionBarRechercheVisible(boolean visible)
  {
    WDAPIActionBar.actionBarRechercheVisible(visible,"");
  }
  
  
  /**
   * Takes the window of the current call context, reports strings[1] when there is none and
   * strings[0] with the window name when it has no action bar, then returns that window's
   * controller.
   */
  private final static ActionBarController getCurrentActionBar()
  {
    WDFenetre fenetre = (WDFenetre)WDAppelContexte.getContexte().getFenetreCourante();
    if (fenetre == null)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[1]));
    }
    ActionBarController actionBar = fenetre.getActionBar();
    if (actionBar == null)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0],fenetre.getName()));
    }
    return actionBar;
  }
  
  /**
   * Converts a WDObjet argument to a window with FenetreUtils.getFenetre; on
   * WDInvalidObjectException it raises a two-part error made of the parameter position and the
   * exception text, and ret stays null.
   */
  protected static final FenetreOuvrable resolveWindow(WDObjet wdObjet, int nIndiceParametre,boolean bMobile )
  {
    FenetreOuvrable ret = null;
    try
    {
      ret = FenetreUtils.getFenetre(wdObjet, true, bMobile);
    }
    catch (WDInvalidObjectException exception)
    {
      WDErreurManager.raiseError(
          new String[] { MessageFormatter.formatMessage(strings[3], String.valueOf(nIndiceParametre)), exception.getMessage() });
    }
    return ret;
  }
  
  
  /**
   * XORs each char in place with one of five keys chosen by index modulo 5 and returns the result
   * as an interned String; for example, index 7 uses the same key as index 2.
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
          key=0x63;
          break;
        case 1:
          key=0x4e;
          break;
        case 2:
          key=0x67;
          break;
        case 3:
          key=0x3e;
          break;
        default:
          key=0x02;
      }
      code[i]^=key;
    }
    return(new String(code)).intern();
  }

  /**
   * Returns the chars of sValue; only a one-char input has that char XORed with 2 before
   * decodeStrings applies its own key.
   */
  private static char[] splitChars( String sValue  )
  {
    char ret[]=sValue.toCharArray();
    if(ret.length == 1)
    {
      ret[0]^=2;
    }
    return ret;
  }
}
