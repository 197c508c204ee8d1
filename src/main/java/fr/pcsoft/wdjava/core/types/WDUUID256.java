/*
 * Holds a Key256 as a runtime value. It starts as the shared EMPTY_UUID and is set either by
 * parsing text with Key256Factory or by taking the Key256 another object reports. Its string form
 * comes from the key and also serves as the JSON value and as the left side of concatenation. A
 * comparison against another WDUUID256 uses Key256.compareTo, against a binary string it compares
 * raw bytes, and against any other string it compares text. CREATOR lets allocation code build
 * default instances.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;

public class WDUUID256 extends WDValeurBase {
	/**
	 * Index 0 is the type-name text used by getNomType and index 1 is the message thrown for
	 * comparisons against unsupported types; both are built once at class load.
	 */
	private static final String[] encodedStrings = {decodeChars(encodeChars("")),decodeChars(encodeChars(""))};

	/**
	 * A Key256 built from null serves as the empty value assigned by the no-argument constructor
	 * and by razVariable.
	 */
	public static final Key256 EMPTY_UUID	 		= new Key256(null);
	public static final ObjectCreator<WDUUID256>	CREATOR				= new WDUUID256Factory();

	/**
	 * Set to EMPTY_UUID by the no-argument constructor and razVariable and to null by release;
	 * getString and getDonneeBinaire both read it.
	 */
	private Key256 uuid;

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#compareValue(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	protected double compareValue(WDObjet _val2)
	{
		// A null result from checkType sends the comparison to the string branch below.
		WDUUID256 uuid256=_val2.checkType(WDUUID256.class);
		if(uuid256!=null)
		{
			// Comparaison d'UUID
			try 
			{
				return this.uuid.compareTo(uuid256.uuid);
			} 
			catch (InvalidParameterException e)
			{
				throw e;
			}
		}
		else
		{
			// Comparaison d'une chaine
			WDChaine chaine=_val2.checkType(WDChaine.class);
			if(chaine==null)
			{
				// Values that are neither a WDUUID256 nor a string are rejected with
				// InvalidParameterException instead of being compared.
				throw new InvalidParameterException(encodedStrings[1]);
			}
			try
			{
				// Binary strings are compared byte by byte against this key's binary form; text
				// strings fall through to a comparison of string forms.
				if(chaine.isMemoBinaire())
				{
					return WDChaine.compareBytes(this.getDonneeBinaire(), chaine.getDonneeBinaire(), false);
				}
			} 
			catch (InvalidParameterException e)
			{
				throw e;
			}
			// String.compareTo returns a character or length difference, widened to double by the
			// return type; texts that first differ at 'a' against 'c' give -2.
			return this.getString().compareTo(chaine.getString());
		}
	}

	public WDUUID256() 
	{
		super();
		uuid = EMPTY_UUID;
	}

	@Override
	public void release()
	{
		uuid=null;
	}

	public WDUUID256(String pUUID) 
	{
		super();
		// Parsing goes through setValeur, so building from text behaves the same as assigning that
		// text later.
		setValeur(pUUID);
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getUUID256()
	 */
	@Override
	public Key256 getUUID256()
	{
		return uuid;
	}

	@Override
	public void setValeur(String pVal)
	{
		uuid=Key256Factory.parse(pVal);
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getJSONValue()
	 */
	@Override
	public Object getJSONValue()
	{
		return getString();
	}



	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet pVal) 
	{
		// Takes the Key256 the other object reports instead of reparsing its text, so any WDObjet
		// that can report a Key256 can be assigned.
		uuid=pVal.getUUID256();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getString()
	 */
	@Override
	public String getString() 
	{
		return uuid.toString();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getNomType()
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getText(encodedStrings[0]);
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#isNull()
	 */
	@Override
	public boolean isNull() {
		// Reports non-null in every state, including when the held key is EMPTY_UUID.
		return false;
	}

	public final static WDUUID256 generateRandom()
	{
		// Each call builds a new instance from a fresh Key256Factory.createRandom result.
		return new WDUUID256(Key256Factory.createRandom());
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#opPlus(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public WDObjet opPlus(WDObjet _val2) 
	{
		// Adding any value gives a WDChaine that joins the two string forms, so the result is text
		// rather than a UUID.
		return new WDChaine(getString() + _val2.getString());
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getTypeVar()
	 */
	@Override
	public int getTypeVar() {
		return 155;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#razVariable()
	 */
	@Override
	public void razVariable() 
	{
		// Resetting returns to the shared empty key rather than null, so getString still has a key
		// to render.
		uuid=EMPTY_UUID;
	}

	/**
	 * No parsing takes place: the given key is stored as it is, null included.
	 */
	public WDUUID256(Key256 uuid)
	{
		this.uuid = uuid;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.WDValeurBase#getDonneeBinaire()
	 */
	@Override
	public byte[] getDonneeBinaire() 
	{
		// The binary form comes from Key256.getBytes on the held key, and the byte comparison in
		// compareValue uses it.
		return Key256.getBytes(uuid);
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
				case 0:chars[i]=(char)(chars[i] ^ 0x7C);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x2E);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x1E);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x19);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x3C);break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x3C;
		return chars_;
	}

}
