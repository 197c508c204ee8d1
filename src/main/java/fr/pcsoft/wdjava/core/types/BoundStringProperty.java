/*
 * Keeps a property's name and its key in an associative collection in step: when setName gets a
 * different name, the matching key in the collection is renamed first, and only then does the
 * superclass store the new name. A rename rejected with IllegalArgumentException is reported
 * through WDErreurManager with the requested name as the message argument. The message key for
 * that error is built once, when the class loads, by passing encodeChars output through
 * decodeChars.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class BoundStringProperty extends WDPropertyBase
{
	private static final String encodedName = decodeChars(encodeChars(""));

	final AssociativeCollection associativeCollection;

	@Override
	protected void setName(String _name)
	{
		// Renomme aussi la clef dans la collection si le nom change
		if(StringUtils.compare(name, _name, 20)!=0)
		{
			try
			{
				associativeCollection.renameKey(name, _name);
			}
			catch(IllegalArgumentException e)
			{
				// The failed rename becomes a runtime error whose message carries the requested
				// name rather than the old one.
				WDErreurManager.raiseError(MessageFormatter.getMessage(encodedName,_name));
			}
		}
		// The superclass update comes after renameKey, so during the rename the name field still
		// holds the old key that renameKey looks up.
		super.setName(_name);
	}

	BoundStringProperty(AssociativeCollection associativecollection, String b, WDObjet wdobjet)
	{
		super(b, wdobjet);
		associativeCollection = associativecollection;
	}
	

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, so the caller's array
	 * is changed, then returns the interned string.
	 */
	private static String decodeChars(char chars[])
	{
		int nCnt=chars.length;
		for(int i=0;nCnt>i;i++)
		{
			switch(i % 5)
			{
				case 0:chars[i]=(char)(chars[i] ^ 0x28);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x67);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x33);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x25);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x7D);break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the text into a new char array; only a one-character input has its character XORed,
	 * and empty or longer inputs pass through unchanged.
	 */
	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x7D;
		return chars_;
	}
}
