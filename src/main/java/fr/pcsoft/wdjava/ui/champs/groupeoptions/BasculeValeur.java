/*
 * Presents one side of a WDInterrupteurABascule as a ChampObjet: the off side, or the on side when
 * isSecondary is set. The caption reads and writes the owner's toggleView text for that side. The
 * returned value reads and writes the owner's valueOff or valueOn. Reading or assigning the value
 * itself is refused: both raise an error built from the keys messages and leave the owner
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ChampObjet;

class BasculeValeur extends ChampObjet {
  private static final String[] keys = new String[]{
      decodeString(toScrambledChars("")),
      decodeString(toScrambledChars("")),
      decodeString(toScrambledChars("")),
      decodeString(toScrambledChars("")),
      decodeString(toScrambledChars(""))
  };

  /**
   * Rewrites the array in place, XOR-ing each char with one of five constants picked by its index
   * modulo 5, and returns the interned string; an empty array yields the empty string.
   */
  static private String decodeString(final char[] pScrambledChars) {
      final int nLen = pScrambledChars.length;
      for(int i=0;nLen>i;++i) {
          switch(i%5) {
            case 0:pScrambledChars[i]^=54;break;
            case 1:pScrambledChars[i]^=37;break;
            case 2:pScrambledChars[i]^=78;break;
            case 3:pScrambledChars[i]^=123;break;
            case 4:pScrambledChars[i]^=1;break;
          }
      }
      return new String(pScrambledChars).intern();
  }
  static private char[] toScrambledChars(final String pString) {
    char[] tClearString=pString.toCharArray();
    if(tClearString.length == 1) {
        tClearString[0]^=1;
    }
    return tClearString;
  }

  final WDInterrupteurABascule owner;
  /**
   * False selects the owner's off side and true its on side; every side-specific accessor branches
   * on it.
   */
  boolean isSecondary;

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getName()
   */
  @Override
  public String getName() {
    return "";
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getNomType()
   */
  @Override
  public String getNomType() {
    return "";
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getElementProjet()
   */
  @Override
  public ProjectElement getElementProjet() {
    return owner.getElementProjet();
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getLibelle()
   */
  @Override
  public WDChaine getLibelle() {
    return new WDChaine((!isSecondary?owner.toggleView.getTextOff():owner.toggleView.getTextOn()).toString());
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getValeur()
   */
  @Override
  public WDObjet getValeur() {
    WDErreurManager.raiseError(new String[]{MessageFormatter.format(BasculeValeur.keys[0],getNomType()),
        MessageFormatter.format(BasculeValeur.keys[1],getNomType())});
    // The error is raised before this point, and callers then get null back.
    return null;
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#getValeurRenvoyee()
   */
  @Override
  public WDObjet getValeurRenvoyee() {
    // Example: with isSecondary false this returns owner.valueOff, the object last stored through
    // setValeurRenvoyee on this side.
    return !isSecondary?owner.valueOff:owner.valueOn;
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#setLibelle(java.lang.String)
   */
  @Override
  public void setLibelle(final String text) {
    if(!isSecondary)
        owner.toggleView.setTextOff(text);
    else
        owner.toggleView.setTextOn(text);
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#setValeur(fr.pcsoft.wdjava.core.WDObjet)
   */
  @Override
  public void setValeur(WDObjet obj) {
    WDErreurManager.raiseError(new String[]{MessageFormatter.format(BasculeValeur.keys[3],getNomType()),
        MessageFormatter.format(BasculeValeur.keys[4],getName(),getNomType())+" "+
                MessageFormatter.format(BasculeValeur.keys[2])});
  }

  /**
   * @see fr.pcsoft.wdjava.ui.ChampObjet#setValeurRenvoyee(fr.pcsoft.wdjava.core.WDObjet)
   */
  @Override
  public void setValeurRenvoyee(WDObjet renvoyee) {
    // The value is taken through getClone before it is stored; a null argument throws here, before
    // either owner field changes.
    final WDObjet clone=renvoyee.getClone();
    if(!isSecondary)
      owner.valueOff=clone;
    else
      owner.valueOn=clone;
  }

  public BasculeValeur(final WDInterrupteurABascule pInterrupteurABascule,final boolean bSecondary) {
    owner=pInterrupteurABascule;
    isSecondary=bSecondary;
  }

}
