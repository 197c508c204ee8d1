/*
 * Stores named properties in a key map and creates a missing one on demand when asked by name;
 * every property made here is a BoundStringProperty bound to this collection. The collection has
 * no value of its own: assignment is ignored and reading yields WDObjet.NULL.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.EncodedKeyMap;

import java.util.Map;

/**
 * <p>
 * Gestion de collection associatives de propriété.
 * </p>
 */
public final class AssociativeCollection extends WDKeyValueCollection<String, WDObjet, WDPropertyBase> {
	private final static String typeNameKey;
	/**
	 * Rewrites the array in place, XORing each char with one of five values picked by its index
	 * modulo 5, and returns the interned result.
	 */
	private static String decryptString(char []a){
		 for (int b = 0,l = a.length; l > b; ++b) {
			char c = a[b];
			switch (b % 5) {
				case 0:
					a[b] = (char) (c ^ (char) 125);
					break;
				case 1:
					a[b] = (char) (c ^ (char) 117);
					break;
				case 2:
					a[b] = (char) (c ^ (char) 26);
					break;
				case 3:
					a[b] = (char) (c ^ (char) 50);
					break;
				case 4:
				default:
					a[b] = (char) (c ^ (char) 1);
					break;
			}
		}
		return new String(a).intern();
	}
	private static char[] toKeyChars(final String value){
		 final char[] k = value.toCharArray();
		 if(k.length == 1){
			k[0] ^=(char)1;
		 }
		 return k; 
	}
	static {		
		typeNameKey = decryptString(toKeyChars(""));
	}
	
	@Override
	public int getTypeCode(){
		return 111;
	}

	@Override
	public boolean isEvaluable(){
		return true;
	}

	@Override
	public void setValeur(WDObjet source) {
	}

	@Override
	public WDObjet getValeur() {
		return WDObjet.NULL;
	}

	@Override
	public WDObjet getElementByName(String nom, boolean create) {
		// With create false a missing name gives null; with create true the new property is stored
		// before being returned, so a second lookup by the same name finds the same object.
		WDPropertyBase propriete = getByKey(nom);

		// l'élément est créé et ajouté s'il n'existe pas encore et que create est vrai
		if (propriete == null && create) {
			propriete = createValue(nom);
			putItem(propriete,1);
		}
		return propriete;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(typeNameKey, new String[0]);
	}

	@Override
	protected Map<String, WDPropertyBase> createMap() {
		return new EncodedKeyMap<>(20);
	}
	@Override
	public Class getElementClass() {
		return WDPropertyBase.class;
	}

	@Override
	protected WDPropertyBase createItem() {
		// Items created without a name use the empty string as their key.
		return createValue("");
	}
	
	@Override
	public WDPropertyBase createValue(String nom) {
		return new BoundStringProperty(this, nom,null);
	}
}
