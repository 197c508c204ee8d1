/*
 * Runs a FOR ALL loop over a contact's sources, taking the variable, index, limit, direction and
 * limit type from the generic collection traversal, which is fed the given source collection.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) des sources d'un contact.
 */
final class ContactSourceIterator extends CollectionParcours
{
	ContactSourceIterator(ContactSourceCollection collection, IWDCollection src, WDObjet variable, WDObjet indexVariable, WDObjet limit, boolean reverse, boolean limitType)
	{
		super(src, variable, indexVariable, limit, reverse, limitType);
	}
}
