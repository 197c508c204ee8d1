package fr.pcsoft.wdjava.agenda;

/**
 * Makes a property of one class: empty, or read from its text and parameters.
 */
interface PropertyCreator<T extends ICalProperty>
{
	T create();

	T create( String value, ICalParameters parameters );
}
