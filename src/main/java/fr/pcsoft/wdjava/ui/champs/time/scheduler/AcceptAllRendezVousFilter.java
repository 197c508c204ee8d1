/*
 * Filter that lets every appointment through: accept returns true for any WDRendezVous, null
 * included, without examining it.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

class AcceptAllRendezVousFilter implements RendezVousFilter {
   private final RendezVousPlanning planning;

   /*package*/ AcceptAllRendezVousFilter(RendezVousPlanning planning) {
      this.planning = planning;
   }

   @Override
   public boolean accept(WDRendezVous rdv) {
      return true;
   }
}
