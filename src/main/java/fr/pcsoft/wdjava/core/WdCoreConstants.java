package fr.pcsoft.wdjava.core;

/**
 * Constantes communes du noyau, partagées par les classes qui l'implémentent.
 */
public interface WdCoreConstants
{
}
