/*
 * Maps the ordinals of PROP_SERVICE, PROP_NOM and PROP_IDENTIFIANT to 1, 2 and 3. Every other
 * property, and any of these three that is missing from EWDPropriete at run time, keeps 0.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ServiceNameIdOrdinals
   {
   static final int[] ordinalMap = new int[EWDPropriete.values().length];

   static
      {
      try
         {
         ordinalMap[EWDPropriete.PROP_SERVICE.ordinal()]=1;
         }
      catch(NoSuchFieldError e)
         {
         }
      try
         {
         ordinalMap[EWDPropriete.PROP_NOM.ordinal()]=2;
         }
      catch(NoSuchFieldError e)
         {
         }
      try
         {
         ordinalMap[EWDPropriete.PROP_IDENTIFIANT.ordinal()]=3;
         }
      catch(NoSuchFieldError e)
         {
         }
      }
   }
