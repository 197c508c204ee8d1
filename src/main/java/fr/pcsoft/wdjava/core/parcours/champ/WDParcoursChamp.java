/*
 * Walks the rows of a list control one by one. It writes the current 1-based row number into a
 * caller-supplied variable and, optionally, a running counter into an index variable. The pourTout
 * factories choose between this sequential walk and the selection-only subclass using bit 4 of a
 * flags value. The constructor converts the source to ChampListe, rejects combo lists and pushes
 * the walk onto the control with empileParcours. Callers loop on testParcours until it returns
 * false, then call finParcours to pop the walk; reset restarts the count and release drops the
 * references.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.utils.ChampUtils;

public class WDParcoursChamp
  implements IWDParcours {
  /**
   * Message key shared by the conversion failure and the combo rejection, decoded once when the
   * class loads.
   */
  private static final String ERROR_MESSAGE_ID = decodeString(
      toCharArray(""));

  protected ChampListe champ = null;

  protected WDObjet variableParcours = null;

  protected int position = 0;

  protected WDObjet indexVariable = null;

  protected long index = 0;

  protected WDParcoursChamp(WDObjet champIn, WDObjet pVariableParcours,
      WDObjet pIndexVariable) {
    try {
      champ = ChampUtils.convertir(champIn, ChampListe.class);
    } catch (WDCoreException e) {
      WDErreurManager.raiseError(
          MessageFormatter.format(ERROR_MESSAGE_ID, new String[0]));
    }
    if (champ != null) {
      // combo boxes cannot be browsed this way
      if (champ.isCombo() || champ.isColonneCombo()) {
        WDErreurManager.raiseError(
            MessageFormatter.format(ERROR_MESSAGE_ID, new String[0]));
      }
    }
    variableParcours = pVariableParcours;
    indexVariable = pIndexVariable;
    // Pushes this walk onto the control; finParcours pops it, so every constructed walk needs a
    // matching finParcours call.
    champ.empileParcours(this);
  }

  @Override
  public boolean testParcours() {
    // Both counters start at 0, so the first call moves to row 1; with 3 rows, the calls return
    // true for rows 1, 2 and 3 and false on the fourth.
    position++;
    index++;
    if (position > 0 && position <= champ.getItemCount()) {
      // The optional index variable is written before the row variable, and only when the step
      // succeeds.
      if (indexVariable != null)
        indexVariable.setValeur(index);
      variableParcours.setValeur(position);
      return true;
    }
    return false;
  }

  @Override
  public WDObjet getSource() {
    return champ;
  }

  @Override
  public void reset() {
    position = 0;
    // Setting both counters back to 0 makes the next testParcours start again at row 1.
    index = 0;
  }

  @Override
  public WDObjet getVariableParcours() {
    return variableParcours;
  }

  @Override
  public void release() {
    // finParcours reads champ, so it has to run before release.
    champ = null;
    variableParcours = null;
    indexVariable = null;
  }

  public static IWDParcours pourTout(WDObjet pChamp, WDObjet pVariableParcours,
      WDObjet pIndexVariable) {
    return pourTout(pChamp, pVariableParcours, pIndexVariable, 0);
  }

  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours, WDObjet pIndexVariable, int br) {
    IWDParcours pParcours = null;
    // bit 4: browse only the selected elements
    if ((br & 4) == 4)
      pParcours = WDParcoursChampSelection
          .pourTout(pChamp, pVariableParcours, pIndexVariable);
    else
      pParcours = new WDParcoursChamp(pChamp, pVariableParcours, pIndexVariable);
    return pParcours;
  }

  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours) {
    return pourTout(pChamp, pVariableParcours, 0);
  }

  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours, int br) {
    IWDParcours pParcours = null;
    // Same bit-4 test as the four-argument overload; any other bits in br have no effect here.
    if ((br & 4) == 4)
      pParcours = WDParcoursChampSelection
          .pourTout(pChamp, pVariableParcours);
    else
      pParcours = new WDParcoursChamp(pChamp, pVariableParcours, null);
    return pParcours;
  }

  public static IWDParcours pourTout(WDObjet pChamp) {
    return pourTout(pChamp, 0);
  }

  public static IWDParcours pourTout(WDObjet pChamp, int br) {
    IWDParcours pParcours = null;
    if ((br & 4) == 4)
      pParcours = WDParcoursChampSelection.pourTout(pChamp);
    else
      pParcours = new WDParcoursChamp(pChamp, new WDEntier4(), null);
    return pParcours;
  }

  @Override
  public void finParcours() {
    champ.depileParcours();
  }

  @Override
  public int getIndex() {
    // index is held as a long but is narrowed to int here.
    return (int) index;
  }

  @Override
  public Object getElementCourant() {
    // Builds a new wrapper on each call, holding the row reached by the last testParcours.
    return new WDEntier4(position);
  }

  // XOR-decodes the characters with a rotating 5-value key
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key = i % 5;
      chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 91 : 112 : 58 : 64 : 127));
    }
    return new String(chars).intern();
  }

  private static char[] toCharArray(String value) {
    char[] chars = value.toCharArray();
    // A one-character input gets an extra XOR with 0x5b before decodeString applies its rotating
    // key.
    if (chars.length == 1) {
      chars[0] ^= 0x5b;
    }
    return chars;
  }

}
