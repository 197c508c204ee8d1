package fr.pcsoft.wdjava.core.parcours;

/**
 * Marque des valeurs que l'on peut parcourir (instruction POUR TOUT).
 */
public interface IParcourable extends WDParcoursable
{
}
