/*
 * Builds a table indexed by EWDPropriete ordinal that maps six session properties to the numbers 1
 * to 6; every other ordinal stays 0.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EmailSessionPropertyIndex {
   static final  int[] propertyOrdinals;
   
   static {
      // The array has one slot per enum constant, so any ordinal is a valid index; PROP_PORT, for
      // example, maps to 3 and PROP_EMAIL to 6.
      int[] accessors = new int[EWDPropriete.values().length];
      try {
         // NoSuchFieldError is swallowed so that a constant missing at run time leaves its slot at
         // 0 instead of failing class initialization.
         accessors[EWDPropriete.PROP_NOM.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_PORT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_OPTION.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_ADRESSESERVEUR.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         accessors[EWDPropriete.PROP_EMAIL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      propertyOrdinals = accessors;
   }
}
