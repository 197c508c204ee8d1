package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Clé de tri ou de recherche d'un tableau : extrait d'un élément la valeur comparée.
 */
interface KeyColumn
{
    WDObjet extractProperty(WDObjet pObjet);
}
