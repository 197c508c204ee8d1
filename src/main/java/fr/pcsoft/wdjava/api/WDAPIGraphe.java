package fr.pcsoft.wdjava.api;

/**
 * Fonctions WL des graphes (celles que le champ graphe désigne comme son API) : le code généré les appelle sur le champ
 * lui-même, WDChampGraphe porte leur travail.
 */
public class WDAPIGraphe
{
}
