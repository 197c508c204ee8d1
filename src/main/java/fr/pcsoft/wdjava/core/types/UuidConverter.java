package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.UUID;
import java.util.regex.Pattern;

public final class UuidConverter 
{
	private static final String encodedErrorKey = decodeChars(encodeChars(""));
	private static final Pattern dashedPattern = java.util.regex.Pattern.compile(decodeChars(encodeChars("")));
	private static final Pattern compactPattern = java.util.regex.Pattern.compile(decodeChars(encodeChars("")));
	private static final Pattern delimitedPattern = java.util.regex.Pattern.compile(decodeChars(encodeChars("")));

	/**
	 * permet d'instancier une UUID depuis une chaîne
	 */
	public static UUID parse(String _sGuid)
	{
		if(compactPattern.matcher(_sGuid).matches())
			_sGuid=new StringBuilder(_sGuid).insert(8, '-').insert(12, '-').insert(16, '-').insert(20, '-').toString();
		else if(!dashedPattern.matcher(_sGuid).matches())
		{
			// Cas des UUID encadrées par des délimiteurs
			if(delimitedPattern.matcher(_sGuid).matches())
				_sGuid=_sGuid.substring(1, _sGuid.length()-1);
			else
			{
				WDErreurManager.raiseError(MessageFormatter.getMessage(encodedErrorKey));
				return null;
			}
		}
		return UUID.fromString(_sGuid);
	}

	/**
	 * Permet de "cacher" les accès aux String utilisé dans ce fichier de façon que ceux-ci ne soient
	 * pas visible directement dans le code .class
	 */
	private static String decodeChars(char chars[])
	{
		int nCnt=chars.length;
		for(int i=0;nCnt>i;i++)
		{
			switch(i % 5)
			{
				case 0:chars[i]=(char)(chars[i] ^ 0x26);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x55);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x13);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x1D);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x24);break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Permet de "cacher" les accès aux String utilisé dans ce fichier de façon que ceux-ci ne soient
	 * pas visible directement dans le code .class
	 */
	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x24;
		return chars_;
	}
}
