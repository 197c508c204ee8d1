package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Exceptions libres gérées par les jetons.
 */
public class TagException extends WDCoreException {

   public TagException(String message) {
      super(message);
   }

}
