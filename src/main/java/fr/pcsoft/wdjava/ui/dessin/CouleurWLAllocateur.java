/*
 * Supplies a new, default-constructed WDCouleurWL each time the allocation framework asks.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class CouleurWLAllocateur implements ObjectCreator<WDCouleurWL> {
   @Override
   public WDCouleurWL create() {
      return new WDCouleurWL();
   }
}
