/*
 * Listener contract with paired add and remove hooks for ResourceLabel resources and WDRendezVous
 * appointments, plus refresh and clear notifications.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface SchedulerCallback {
   void addRessource(ResourceLabel ressource);

   void removeRessource(ResourceLabel ressource);

   void addRendezVous(WDRendezVous rendezVous);

   void removeRendezVous(WDRendezVous rendezVous);

   void refresh();

   void clear();
}
