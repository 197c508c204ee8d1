package fr.pcsoft.wdjava.core.types;

/**
 * Marque des valeurs numériques entières ({@link WDEntier4}, {@link WDEntier8}).
 */
public interface NumericValue
{
}
