/*
 * Base for key/value entries that expose their held value to the language as four properties:
 * value, existence, type and occurrence. A null value means absent: getValeur maps it to NULL, and
 * isValid and the Existe property report false. razVariable clears only the value, while release
 * clears both key and value. Values assigned through setValeur or the Valeur property are cloned
 * unless they are internal variables, and getClone copies the held value too.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.KeyValueItem;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public abstract class PropertyHolder<K>
	extends VariableBase
	implements KeyValueEntry<K, WDObjet>, KeyValueItem
{
	public final EWDPropriete[] proprietes = new EWDPropriete[]{EWDPropriete.PROP_VALEUR,
																EWDPropriete.PROP_EXISTE,
																EWDPropriete.PROP_TYPE,
																EWDPropriete.PROP_OCCURRENCE};

	private final static String messageErreurPropriete = decrypt(prepareKey(""));

	protected K key;
	protected WDObjet value;

	public PropertyHolder(final K cle, final WDObjet donnee)
	{
		key = cle;
		value = donnee;
	}


	@SuppressWarnings("unchecked")
	@Override
	public WDObjet getProp(final EWDPropriete cp) {
		WDObjet resultat;
		switch (cp) {
			case PROP_VALEUR:
				resultat = getValeur();
				break;
			case PROP_EXISTE:
				resultat = new WDBooleen(isValid());
				break;
			case PROP_TYPE:
				// An absent value reports type 0.
				resultat = new WDEntier4(value != null ? value.getTypeVar() : 0);
				break;
			case PROP_OCCURRENCE: {
				// A collection value gives its own occurrence count
				if (value != null) {
					IWDCollection collection = value.checkType(IWDCollection.class);
					if (collection != null)
						return ((WDObjet) collection).getProp(cp);
				}
				// Absent values and values that are not collections report 0 occurrences.
				resultat = new WDEntier4(0);
				break;
			}
			default:
				resultat = super.getProp(cp);
				break;
		}
		return resultat;
	}

	@Override
	public void setValeur(final WDObjet valeur) {
		// Internal variables are kept by reference. Other values are cloned, so later changes to
		// the caller's object do not reach this holder.
		value = valeur == null || valeur.isVariableInterne() ? valeur : valeur.getClone();
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	public WDObjet getClone() {
		PropertyHolder<K> porteur = (PropertyHolder<K>) super.getClone();
		if (value != null) {
			// The value is cloned separately, so the copy and this holder do not share one value
			// object.
			porteur.value = value.getClone();
		}
		return porteur;
	}

	@Override
	public WDObjet getValeur() {
		// Callers of getValeur never get null, unlike getValue, which returns the raw field.
		return value == null ? NULL : value;
	}

	@Override
	public void setProp(EWDPropriete cp, WDObjet valeur) {
		switch (cp) {
			case PROP_VALEUR:
				setValeur(valeur);
				break;
			case PROP_EXISTE:
			case PROP_TYPE:
			case PROP_OCCURRENCE:
				// Existe, Type and Occurrence are derived from the value and are read-only.
				// Assigning one raises an error that names the property.
				WDErreurManager.raiseError(MessageFormatter.format(messageErreurPropriete, cp.toString()));
				break;
			default:
				super.setProp(cp, valeur);
				break;
		}
	}

	@Override
	public void release() {
		// Unlike razVariable, this also drops the key, so hasKey becomes false.
		key = null;
		value = null;
	}

	@Override
	public boolean isValid() {
		return value != null;
	}

	@Override
	public void razVariable() {
		value = null;
	}

	@Override
	public boolean hasKey() {
		return key != null;
	}

	@Override
	public WDObjet getValue() {
		return value;
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return proprietes;
	}

	// XOR each character with a key cycling over five values
	private static String decrypt(char[] c) {
		for (int i = 0,
			 l = c.length; l > i; i++) {
			int pos = i % 5;
			c[i] = (char) (c[i] ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 15 : 93 : 99 : 94 : 79));
		}
		return new String(c).intern();
	}

	private static char[] prepareKey(String key) {
		char[] c = key.toCharArray();
		if (c.length == 1)
			c[0] = (char) (15 ^ c[0]);
		return c;
	}

	public PropertyHolder() {
		super();
		key = null;
		value = null;
	}

}
