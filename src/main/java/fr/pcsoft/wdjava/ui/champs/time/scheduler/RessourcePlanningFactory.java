/*
 * Creates a new WDRessourcePlanning on every create() call, for the ObjectCreator allocation
 * interface.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class RessourcePlanningFactory implements ObjectCreator<WDRessourcePlanning> {

   @Override
   public WDRessourcePlanning create() {
      return new WDRessourcePlanning();
   }   
}
