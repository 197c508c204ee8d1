package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les numéros de cas utilisés
 * dans les sélections sur les propriétés des contacts.
 */
class PropertyIndexMap
{
  /**
   * Numéro de cas associé à l'ordinal de chaque propriété (0 si la propriété
   * n'est pas traitée).
   */
  static final int[] propertyIndex = new int[EWDPropriete.values().length];
  static
  {
    try
    {
      propertyIndex[EWDPropriete.PROP_FAVORI.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_NOM.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_PRENOM.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_NOMAFFICHE.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_TELEPHONE.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_EMAIL.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_SIP.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_SITEWEB.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_MESSAGERIEINSTANTANEE.ordinal()] = 9;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_EVENEMENT.ordinal()] = 10;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_NOTE.ordinal()] = 11;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_SOURCE.ordinal()] = 12;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_ADRESSE.ordinal()] = 13;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
    try
    {
      propertyIndex[EWDPropriete.PROP_ID.ordinal()] = 14;
    }
    catch (NoSuchFieldError e)
    {// Le traitement de l'erreur n'est pas nécessaire dans ce cas
    }
  }
}
