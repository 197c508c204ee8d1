package fr.pcsoft.wdjava.core;

/**
 * Élément qui en contient d'autres (un état et ses blocs, ses champs).
 */
public interface IContainer
{
}
