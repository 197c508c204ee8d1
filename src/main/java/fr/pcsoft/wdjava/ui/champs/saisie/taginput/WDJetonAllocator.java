/*
 * Creates each WDJeton through its default constructor, so every instance starts with an empty
 * Tag2.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDJetonAllocator implements ObjectCreator<WDJeton> {

   @Override
   public WDJeton create() {
      return new WDJeton();
   }

}
