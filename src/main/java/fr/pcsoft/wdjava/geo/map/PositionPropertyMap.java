/*
 * Maps the longitude ordinal to 1 and the latitude ordinal to 2, and every other EWDPropriete
 * ordinal to 0; a constant missing at run time just stays 0.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PositionPropertyMap
{

  /* synthetic */static final int[] ordinalMap = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length];
  static
  {
    try
    {
      ordinalMap[EWDPropriete.PROP_LONGITUDE.ordinal()] = 1;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_LATITUDE.ordinal()] = 2;
    }
    catch (NoSuchFieldError ex)
    {
    }
  }

}
