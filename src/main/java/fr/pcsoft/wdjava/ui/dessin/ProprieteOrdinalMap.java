/*
 * Builds, once at class load, a lookup from EWDPropriete ordinals to the case numbers 1 to 8 for
 * eight image-related properties; every other property's slot keeps the default 0.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ProprieteOrdinalMap {
   static final int[] ordinals = new int[EWDPropriete.values().length];

   static {
      // Each assignment is guarded on its own, so a constant missing at run time leaves only its
      // own slot at 0 and does not stop the rest.
      try {
         ordinals[EWDPropriete.PROP_VALIDE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_HAUTEUR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_LARGEUR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_BITPARPIXEL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_AVECALPHA.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_IMAGE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_COULEURREMPLISSAGE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_ECHELLEDESSIN.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

   }
}
