package fr.pcsoft.wdjava.pdf;

/**
 * Sens dans lequel les pages se suivent.
 */
public enum ScrollDirection
{
	VERTICAL,
	HORIZONTAL
}
