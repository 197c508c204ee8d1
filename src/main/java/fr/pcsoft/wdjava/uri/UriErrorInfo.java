/*
 * UriError that also carries an int info code. getInfo turns that code into a WDChaine: the fixed
 * string below when info is 2, an empty string otherwise.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

final class UriErrorInfo
		extends UriError
{

	final int info;

	/**
	 * Built once at class load with the same position-keyed XOR as the other URI classes.
	 */
	private static final String encodedValue = decrypt(toDecryptChars(""));

	UriErrorInfo(String message, int info)
	{
		super(message);
		this.info = info;
	}

	@Override
	public WDObjet getInfo()
	{
		return new WDChaine(info == 2 ? encodedValue : "");
	}

	private static String decrypt(char[] a)
	{
		int length = a.length;
		for (int i = 0; length > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				a[i] = (char) (a[i] ^ 123);
				break;
			case 1:
				a[i] = (char) (a[i] ^ 87);
				break;
			case 2:
				a[i] = (char) (a[i] ^ 23);
				break;
			case 3:
				a[i] = (char) (a[i] ^ 56);
				break;
			default:
				a[i] = (char) (a[i] ^ 55);
			}
		}
		return new String(a).intern();
	}

	private static char[] toDecryptChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 55);
		}
		return chars;
	}
}
