/*
 * Maps the ordinals of PROP_UUID and PROP_PERMISSION to 1 and 2. All other properties, and either
 * of these two if it is missing at run time, keep 0.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.EWDPropriete;

class UuidPermissionOrdinals
   {
   static final int[] ordinalMap = new int[EWDPropriete.values().length];

   static
      {
      try
         {
         ordinalMap[EWDPropriete.PROP_UUID.ordinal()]=1;
         }
      catch(NoSuchFieldError e)
         {
         }
      try
         {
         ordinalMap[EWDPropriete.PROP_PERMISSION.ordinal()]=2;
         }
      catch(NoSuchFieldError e)
         {
         }
      }
   }
