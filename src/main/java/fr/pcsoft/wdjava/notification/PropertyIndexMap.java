/*
 * Maps EWDPropriete ordinals to the case numbers used by the property switches in
 * WDNotificationFormat: 1 type, 2 title, 3 large icon, 4 content, 5 secondary message.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
   /**
    * Unlisted properties stay 0, so they reach the switch's default branch and the parent class; a
    * constant absent at run time is skipped by the NoSuchFieldError catch.
    */
   static final int[] propertyIndex = new int[EWDPropriete.values().length];
   static {
      try {
         propertyIndex[EWDPropriete.PROP_TYPE.ordinal()] = 1;
      } catch (NoSuchFieldError ex) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_TITRE.ordinal()] = 2;
      } catch (NoSuchFieldError ex) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 3;
      } catch (NoSuchFieldError ex) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
      } catch (NoSuchFieldError ex) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 5;
      } catch (NoSuchFieldError ex) {
      }
   }
}
