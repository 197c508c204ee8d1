/*
 * Variant of the list walk that visits only the selected rows of the control. The selection rank
 * advances on each call, the inherited position receives the row number of that selected element,
 * and index counts the calls.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDParcoursChampSelection extends WDParcoursChamp {
  /**
   * 1-based rank within the selection, kept apart from position, which holds the actual row
   * number.
   */
  private int selectionPosition = 0;

  private WDParcoursChampSelection(WDObjet pChamp, WDObjet pVariableParcours,
      WDObjet pIndexVariable) {
    super(pChamp, pVariableParcours, pIndexVariable);
  }

  @Override
  public boolean testParcours() {
    // Example: with rows 2 and 5 selected, the calls yield position 2 then 5 with index 1 then 2,
    // and the third call returns false because the rank exceeds getNbElementSelectionne.
    index++;
    selectionPosition++;
    if (selectionPosition > 0
        && selectionPosition <= champ.getNbElementSelectionne()) {
      position = champ.getElementSelectionne(selectionPosition);
      // A non-positive row from getElementSelectionne ends the walk even while the rank is still
      // in range.
      if (position > 0) {
        variableParcours.setValeur(position);
        if (indexVariable != null)
          indexVariable.setValeur(index);
        return true;
      }
    }
    return false;
  }

  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours, WDObjet pIndexVariable) {
    IWDParcours pParcours = new WDParcoursChampSelection(pChamp,
        pVariableParcours, pIndexVariable);
    return pParcours;
  }

  public static IWDParcours pourTout(WDObjet pChamp, WDObjet pVariableParcours) {
    return pourTout(pChamp, pVariableParcours, null);
  }

  public static IWDParcours pourTout(WDObjet pChamp) {
    return pourTout(pChamp, new WDEntier4());
  }

  /**
   * The flags argument is ignored; this overload and the next two always build a selection walk.
   */
  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours, int br) {
    return new WDParcoursChampSelection(pChamp, pVariableParcours, null);
  }

  public static IWDParcours pourTout(WDObjet pChamp, int br) {
    return new WDParcoursChampSelection(pChamp, new WDEntier4(), null);
  }

  public static IWDParcours pourTout(WDObjet pChamp,
      WDObjet pVariableParcours, WDObjet pIndexVariable, int br) {
    return new WDParcoursChampSelection(pChamp, pVariableParcours,
        pIndexVariable);
  }

}
