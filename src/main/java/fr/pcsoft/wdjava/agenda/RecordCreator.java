package fr.pcsoft.wdjava.agenda;

/**
 * Makes an empty component of one class.
 */
interface RecordCreator<T extends ElementNode>
{
	T create();
}
