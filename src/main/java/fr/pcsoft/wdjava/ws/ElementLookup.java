/*
 * Lets a node be navigated by name, returning the child for that name.
 */
package fr.pcsoft.wdjava.ws;

public interface ElementLookup
{

	public ElementLookup getChild( String s );

}
