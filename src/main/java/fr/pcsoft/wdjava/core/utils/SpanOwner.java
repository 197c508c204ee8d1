package fr.pcsoft.wdjava.core.utils;

/**
 * Ce qui tient des intervalles ({@link Span}) : ils gardent leur propriétaire.
 */
interface SpanOwner
{
}
