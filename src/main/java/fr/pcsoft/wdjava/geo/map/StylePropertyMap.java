/*
 * Maps EWDPropriete ordinals to case numbers 1 to 4 for opacity, colour, thickness and point; any
 * other property reads 0.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

class StylePropertyMap
{

  /* synthetic */static final int[] ordinalMap = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length];
  static
  {
    // Each store is guarded alone, so a constant absent at run time only leaves its own slot at 0.
    try
    {
      ordinalMap[EWDPropriete.PROP_OPACITE.ordinal()] = 1;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_COULEUR.ordinal()] = 2;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_EPAISSEUR.ordinal()] = 3;
    }
    catch (NoSuchFieldError ex)
    {
    }
    try
    {
      ordinalMap[EWDPropriete.PROP_POINT.ordinal()] = 4;
    }
    catch (NoSuchFieldError ex)
    {
    }
  }

}
