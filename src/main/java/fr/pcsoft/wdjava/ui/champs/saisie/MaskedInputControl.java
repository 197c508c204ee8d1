package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.IChamp;

/**
 * Interface d'un champ pouvant utiliser un masque de saisie.
 */
public interface MaskedInputControl extends IChamp {

   /**
    * Indique que ce contrôle utilise un masque de saisie
    */
   boolean isAvecMasqueDeSaisie();
}
