/*
 * Walks a collection for a tag collection and raises an error for any element whose type does not
 * fit the tag collection's element class. Each time the base class checks the current element,
 * this type check runs after it. When checkType returns null, the error message is formatted with
 * the element's type name and the simplified class name. The message format is built once, when
 * the class loads, by decoding a character array.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TypeCheckParcours extends CollectionParcours {
	private final static String ERROR_FORMAT = decode(toChars(""));

	/** Le tag collection traité. */
	final TagCollection tagCollection;

	/**
	 * Constructeur par défaut.
	 *
	 * @param tagCollection
	 * 		le tag collection en cours de traitement.
	 * @param collection
	 * 		la collection à parcourir.
	 */
	TypeCheckParcours(TagCollection tagCollection,IWDCollection collection,WDObjet premierElement,WDObjet dernierElement,WDObjet condition,boolean orderedEvenIfEmpty,boolean valueAtRowRestored) {
		super(collection, premierElement, dernierElement, condition, orderedEvenIfEmpty, valueAtRowRestored);
		this.tagCollection = tagCollection;
	}

	/**
	 * Méthode vérifiant le type de l'élément traité.
	 */
	@Override
	protected void checkCurrentElement() {
		super.checkCurrentElement();
		// On vérifie si le type est valide
		if(currentElement.checkType(tagCollection.getElementClass()) == null) {
			WDErreurManager.raiseError(
					MessageFormatter.format(ERROR_FORMAT, currentElement.getNomType(),
							DataConversions.simplifyClassName(tagCollection.getElementClass())));
		}
	}

	/** Décodage des chaînes. */
	private static String decode(char[] chars) {
		final int length = chars.length;
		for (int i = 0; length > i; i++) {
			final char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character string gets an extra XOR with 0x21 before decoding; a string of any other
	 * length passes through unchanged.
	 */
	private static char[] toChars(String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x21;
		}
		return chars;
	}
	
}
