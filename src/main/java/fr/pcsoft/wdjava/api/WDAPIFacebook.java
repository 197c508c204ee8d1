package fr.pcsoft.wdjava.api;

/**
 * Fonctions Facebook : le type de la variable fbSession ({@link fr.pcsoft.wdjava.facebook.WDFBSession}) s'y
 * rattache.
 */
public class WDAPIFacebook
{
}
