/*
 * Builds a table indexed by EWDPropriete ordinal that maps five attachment properties to the
 * numbers 1 to 5; every other ordinal stays 0.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EmailAttachPropertyIndex {
   static final  int[] propertyOrdinals;
   
   static {
      // The array has one slot per enum constant, so any ordinal is a valid index;
      // PROP_CONTENTTYPE, for example, lands on 3.
      int[] accessors = new int[EWDPropriete.values().length];
      try {
         // NoSuchFieldError is swallowed so that a constant missing at run time leaves its slot at
         // 0 instead of failing class initialization.
         accessors[EWDPropriete.PROP_NOM.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_CONTENTTYPE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_CONTENTDESCRIPTION.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_CONTENU.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      propertyOrdinals = accessors;
   }
}
