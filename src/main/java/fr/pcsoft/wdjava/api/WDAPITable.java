package fr.pcsoft.wdjava.api;

/**
 * Fonctions WLangage des tables (Table...) : celles de {@link WDAPITable_Commun}.
 */
public class WDAPITable extends WDAPITable_Commun
{
}
