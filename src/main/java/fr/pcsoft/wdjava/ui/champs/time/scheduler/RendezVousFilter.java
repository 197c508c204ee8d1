package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Interface permettant de filtrer des rendez vous
 */
public interface RendezVousFilter {
   /**
    * Détermine si un rdv est accepté par le filtre
    *
    * @param rdv le rdv à tester
    * @return true si le rdv est accepté, false sinon
    */
   boolean accept(WDRendezVous rdv);
}
