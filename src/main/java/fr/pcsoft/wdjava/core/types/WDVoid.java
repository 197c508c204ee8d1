/*
 * Stands for the absence of a value: isVoid reports true and the type code is 0. Dereferencing it
 * through getRefProxy or assigning to it raises a runtime error instead of acting. Dereferencing
 * picks a generic message when no message text is held, and otherwise a message that includes the
 * stored text. The type name and the three error messages come from four strings built at class
 * load.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class WDVoid extends BaseObject {
	/**
	 * Index 0 is the type name, 1 the generic dereference error, 2 the dereference error that
	 * takes the stored message as argument, and 3 the assignment error.
	 */
	private static final String[] encodedStrings = {decodeChars(encodeChars("")),decodeChars(encodeChars("")),decodeChars(encodeChars("")),decodeChars(encodeChars(""))};

	/**
	 * Empty by default, so an instance made with the no-argument constructor reports the generic
	 * error; release sets it to null, which getRefProxy treats the same as empty.
	 */
	private String message="";

	public WDVoid(String message)
	{
		this.message=message;
	}

	@Override
	public WDObjet getRefProxy()
	{
		if(this.message==null || this.message.equals(""))
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[1]));
		else
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[2],this.message));
		// Returns null after reporting the error, so a caller that carries on gets no proxy
		// object.
		return null;
	}

	@Override
	public void setValeur(WDObjet val)
	{
		// Assignment is refused whatever the value, and the argument is never read.
		WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[3]));
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(encodedStrings[0]);
	}

	@Override
	public boolean isVoid()
	{
		return true;
	}

	public WDVoid()
	{

	}

	@Override
	public void release()
	{
		this.message = null;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	// Permet de "cacher" les accès aux String utilisé dans ce fichier de façon que ceux-ci ne soient
	// pas visible directement dans le code .class
	private static String decodeChars(char chars[])
	{
		// XORs each character in place with a key chosen by its index modulo 5 and returns the
		// interned string.
		int nCnt=chars.length;
		for(int i=0;nCnt>i;i++)
		{
			switch(i % 5)
			{
				case 0:chars[i]=(char)(chars[i] ^ 0x56);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x26);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x6D);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x4C);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x51);break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x51;
		return chars_;
	}
}
