package fr.pcsoft.wdjava.etat;

/**
 * Composant d'un état : l'état lui-même.
 */
public interface IEtatComponent
{
}
