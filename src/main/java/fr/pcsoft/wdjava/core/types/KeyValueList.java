/*
 * An ArrayList that keeps its owning collection's itemsByKey map in step with its contents.
 * Inserting at an index also maps the item's key to the item, and removing by index or clearing
 * drops the matching map entries. Elements are cast to KeyValueItem to reach their keys, so any
 * other element type fails with ClassCastException.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.KeyValueItem;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.ArrayList;

class KeyValueList extends ArrayList
{
	private static final String encodedName = decodeChars(encodeChars(""));

	final WDKeyValueCollection collection;

	public void add(int _index,WDObjet _itemelement)
	{
		KeyValueItem itemelement_=(KeyValueItem)_itemelement;
		// An item without a key is reported through WDErreurManager before any insertion is
		// attempted.
		if(!itemelement_.hasKey())
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedName));
		}
		// The list insert comes before the map entry, so an index that ArrayList rejects throws
		// before the map is changed.
		super.add(_index ,_itemelement);
		collection.itemsByKey.put(itemelement_.getKey(), _itemelement);
	}

	@Override
	public void add(int _index,Object _itemelement)
	{
		// Routes the ArrayList overload to the WDObjet version so the key check and map update
		// apply here too; an argument that is not a WDObjet throws ClassCastException.
		this.add(_index,(WDObjet)_itemelement);
	}

	@Override
	public void clear()
	{
		super.clear();
		collection.itemsByKey.clear();
	}

	@Override
	public WDObjet remove(int _index)
	{
		WDObjet itemelement_=(WDObjet)super.remove(_index);
		// The null check covers a null element held in the list; an out-of-range index has already
		// thrown from super.remove.
		if(itemelement_!=null)
			collection.itemsByKey.remove(((KeyValueItem)itemelement_).getKey());
		return itemelement_;
	}

	KeyValueList(WDKeyValueCollection collection)
	{
		this.collection=collection;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5 and returns the
	 * interned result.
	 */
	private static String decodeChars(char chars[])
	{
		int nCnt=chars.length;
		for(int i=0;nCnt>i;i++)
		{
			switch(i % 5)
			{
				case 0:chars[i]=(char)(chars[i] ^ 0x5E);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x23);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x47);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x72);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x06);break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character input is altered; empty or longer inputs come back as a plain copy of
	 * their characters.
	 */
	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x06;
		return chars_;
	}
}
