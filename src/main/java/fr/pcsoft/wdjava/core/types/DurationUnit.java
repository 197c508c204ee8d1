package fr.pcsoft.wdjava.core.types;

/**
 * Unités dans lesquelles une durée est exprimée.
 */
public enum DurationUnit
{
	MILLISECOND(1L),
	CENTISECOND(10L),
	SECOND(1000L),
	MINUTE(60000L),
	HOUR(3600000L),
	DAY(86400000L);

	/** Nombre de millisecondes dans une unité. */
	final long millis;

	DurationUnit(long millis)
	{
		this.millis = millis;
	}
}
