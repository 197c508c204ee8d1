package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public final class Key256Factory {
	private static final String errorMessageKey ;
	private static final Pattern hexPattern ;
	private static final SecureRandom random = new SecureRandom();
	
	private static String decodeChars(char [] strToDecode){
		for (int b = 0,l = strToDecode.length; l > b; ++b) {
			char c = strToDecode[b];
			switch (b % 5) {				
				case 0:
					strToDecode[b] = (char) (c ^ (char) 82);
					break;
				case 1:
					strToDecode[b] = (char) (c ^ (char) 99);
					break;
				case 2:
					strToDecode[b] = (char) (c ^ (char) 80);
					break;
				case 3:
					strToDecode[b] = (char) (c ^ (char) 54);
					break;
				case 4:
				default:
					strToDecode[b] = (char) (c ^ (char) 124);
					break;
			}
		}
		return new String(strToDecode).intern();
	}	
	private static char[] stringToChars(String strToChar){
		 final char[] k = strToChar.toCharArray();
		 if(k.length == 1){
			k[0] ^=(char)124;
		 }
		 return k; 
	}
	static {
		errorMessageKey =  decodeChars(stringToChars(""));
		hexPattern = Pattern.compile(decodeChars(stringToChars("")));
	}
	/**
	 * Methode permettant de recréer une clé de 256 bits a partir de sa représentation textuelle.
	 * @param hexa chaîne a convertir
	 * @return la clé, ou null (après signalement d'une erreur) si la chaîne n'est pas au bon format
	 */
	public static Key256 parse(final String hexa){
		if(hexPattern.matcher(hexa).matches()){
			return Key256.fromHex(hexa);
		}else {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(errorMessageKey, new String[0]));
		}
		return null;
	}

	/**
	 * Methode permettant de créer une clé aléatoire de 256 bits.
	 * @return la clé générée
	 */
	public static Key256 createRandom(){
		final byte [] k = new byte[32];
		random.nextBytes(k);
		return new Key256(k);
	}
}
