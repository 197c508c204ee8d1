/*
 * Holds mutable start and end positions tied to a fixed owner.
 */
package fr.pcsoft.wdjava.core.utils;

class Span
{
	final SpanOwner owner;
	
	public int start;
	public int end;
	
	Span(final SpanOwner owner)
	{
		this.owner=owner;
	}
}
