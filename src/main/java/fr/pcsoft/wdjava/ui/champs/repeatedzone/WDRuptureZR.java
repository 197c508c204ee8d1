package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Rupture (haut ou bas de rupture) d'une zone répétée : les bornes d'une liaison de rupture.
 */
public class WDRuptureZR
{
}
