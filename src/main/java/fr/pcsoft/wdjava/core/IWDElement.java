package fr.pcsoft.wdjava.core;

/**
 * Élément du projet que le code désigne (un état...).
 */
public interface IWDElement
{
}
