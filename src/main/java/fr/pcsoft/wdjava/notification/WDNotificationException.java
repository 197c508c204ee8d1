package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * 
 * Notification exception.
 * 
 */
public class WDNotificationException extends WDCoreException {
   /**
    * Construit une erreur à partir d'un message.
    * 
    * @param message
    */
   public WDNotificationException(String message) {
      super(message);
   }

   /**
    * Construit une erreur à partir d'un message avec un paramètre.
    * 
    * @param message
    *           message de l'erreur (string)
    * @param param
    *           paramètre associé à l'erreur (string)
    */
   public WDNotificationException(String message, String param) {
      super(message, param);
   }
} // class
