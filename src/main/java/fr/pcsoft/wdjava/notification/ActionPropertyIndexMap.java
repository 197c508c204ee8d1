/*
 * Builds a lookup from each EWDPropriete ordinal to a case number from 1 to 5 for action-related
 * properties, so callers can switch on an int instead of the enum.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ActionPropertyIndexMap {
   /**
    * Sized to the whole enum so any ordinal is a valid index; unlisted properties keep 0, and a
    * constant missing at run time throws NoSuchFieldError, which is caught and leaves its slot at
    * 0.
    */
   static final int[] actionPropertyIndex = new int[EWDPropriete.values().length];
   static {
      try {
         actionPropertyIndex[EWDPropriete.PROP_LIBELLEACTION.ordinal()] = 1;
      } catch (NoSuchFieldError ex) {
      }
      try {
         actionPropertyIndex[EWDPropriete.PROP_ICONE.ordinal()] = 2;
      } catch (NoSuchFieldError ex) {
      }
      try {
         actionPropertyIndex[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;
      } catch (NoSuchFieldError ex) {
      }
      try {
         actionPropertyIndex[EWDPropriete.PROP_CHOIXREPONSE.ordinal()] = 4;
      } catch (NoSuchFieldError ex) {
      }
      try {
         actionPropertyIndex[EWDPropriete.PROP_LIBELLEQUESTION.ordinal()] = 5;
      } catch (NoSuchFieldError ex) {
      }
   }
}
