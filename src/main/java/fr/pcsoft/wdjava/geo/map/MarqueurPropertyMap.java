/*
 * Maps EWDPropriete ordinals to case numbers 1 to 5 for description, position, click action,
 * alignment and name; any other property reads 0.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

class MarqueurPropertyMap
{

  /* synthetic */static final int[] ordinalMap = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length];
  static
  {
    // There is one try per entry, so a constant missing at run time leaves only its slot at 0
    // instead of failing class initialisation.
    try
    {
      ordinalMap[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 1;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_POSITION.ordinal()] = 2;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_ALIGNEMENT.ordinal()] = 4;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 5;
    }
    catch (NoSuchFieldError ex)
    {
    }
  }

}
