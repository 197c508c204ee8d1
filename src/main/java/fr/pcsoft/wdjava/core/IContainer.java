package fr.pcsoft.wdjava.core;

/**
 * Élément qui en contient d'autres (un état et ses blocs, ses champs), et ses variables globales.
 */
public interface IContainer extends ConteneurGlobales
{
}
