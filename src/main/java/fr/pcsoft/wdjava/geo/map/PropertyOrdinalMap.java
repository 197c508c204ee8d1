/*
 * Builds, once at class load, a table that maps the ordinal of eight EWDPropriete constants to the
 * codes 1 to 8, while every other property keeps 0.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

/*default*/class PropertyOrdinalMap
{
  /**
   * Sized to the whole enum so that the ordinal of any property is a valid index, and slots left
   * unmapped default to 0.
   */
  static final int[] PROPERTY_ORDINALS = new int[EWDPropriete.values().length];
  static
  {
    // Each entry has its own try so that a constant absent from the EWDPropriete loaded at run
    // time throws NoSuchFieldError and leaves only its own slot at 0.
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_CADRE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_CHEMIN.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_FORMAT.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_LANGUE.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_MARQUEUR.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_PERIPHERIQUEMOBILE.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_ZONE.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      PROPERTY_ORDINALS[EWDPropriete.PROP_ECHELLE.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {

    }
  }
}
