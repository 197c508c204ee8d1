/*
 * Walks the Option constants of a combination. The constructor uses reflection to scan the
 * combination class for public static fields of type Option. It keeps all of them when definition
 * is true, otherwise only those the combination contains, and lists them in scan order or in
 * reverse. Callers advance with testParcours and read getVariableParcours while it returns true;
 * compteur and cle, when given, receive the position converted by toOneBased. reset rewinds to
 * before the first element and release discards the list.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

class OptionParcours implements IWDParcours
{
	private static final String encodedName = decodeChars(encodeChars(""));

	final WDCombinaison combinaison;
	final boolean bSensParcoursAsc;
	final WDObjet compteur;
	final WDObjet cle;
	/**
	 * Position in options of the current element; it is -1 before the first testParcours call and
	 * after reset.
	 */
	private int index;

	LinkedList<WDCombinaison.Option> options;

	@Override
	public boolean testParcours()
	{
		// Advancing before the bounds test means that with three options the calls return true at
		// indexes 0, 1 and 2, and false at 3.
		index++;
		if(index>=0 && index<options.size())
		{
			// Both the counter and the key receive the same converted position, and each is
			// skipped when it was passed as null.
			if(compteur!=null)
				compteur.setValeur(fr.pcsoft.wdjava.core.DataConversions.toOneBased(index));
			if(cle!=null)
				cle.setValeur(fr.pcsoft.wdjava.core.DataConversions.toOneBased(index));
			return true;
		}
		return false;
	}

	OptionParcours(WDCombinaison ens,boolean bOrdre,WDObjet compteur,WDObjet cle)
	{
		this.combinaison=ens;
		this.bSensParcoursAsc=bOrdre;
		this.compteur=compteur;
		this.cle=cle;

		// Starting at -1 lets the first testParcours call land on index 0.
		index=-1;
		options=new LinkedList<WDCombinaison.Option>();

		try
		{
			for(Field field : this.combinaison.getClass().getFields())
			{
				// getFields lists only public fields, inherited ones included; the static test and
				// the exact type comparison keep just the Option constants.
				if(Modifier.isStatic(field.getModifiers()))
				{
					if(field.getType()==WDCombinaison.Option.class)
					{
						try
						{
							// A static field is read with a null target object.
							WDCombinaison.Option option=(WDCombinaison.Option)field.get(null);
							if(this.combinaison.definition==true || this.combinaison.options.contains(option))
							{
								// Ascending appends each match and descending prepends it, so the
								// descending list is the reverse of the scan order.
								if(bOrdre)
									options.addLast(option);
								else
									options.addFirst(option);
							}
						}
						catch(Exception e)
						{
							// A field that cannot be read is logged with its name appended to the
							// message and skipped, and the scan continues with the next field.
							fr.pcsoft.wdjava.core.debug.DebugChecks.logError(encodedName+field.getName(),e);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public void finParcours()
	{

	}

	@Override
	public WDObjet getVariableParcours() 
	{
		// Valid only after testParcours has returned true; at -1 or past the end, LinkedList.get
		// throws IndexOutOfBoundsException.
		return options.get(index);
	}

	@Override
	public void release()
	{
		// After release, options is null and testParcours would fail on it; the null check makes a
		// second release harmless.
		if(options!=null)
		{
			options.clear();
			options=null;
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.parcours.IWDParcours#reset()
	 */
	@Override
	public void reset()
	{
		// Rewinds without rebuilding the list, so the same options are walked again in the same
		// order.
		index=-1;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.parcours.IWDParcours#getElementCourant()
	 */
	@Override
	public Object getElementCourant()
	{
		return getVariableParcours();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.parcours.IWDParcours#getSource()
	 */
	@Override
	public WDObjet getSource()
	{
		return combinaison;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.parcours.IWDParcours#getIndex()
	 */
	@Override
	public int getIndex()
	{
		return index;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5 and returns the
	 * interned string.
	 */
	private static String decodeChars(char chars[])
	{
		int nCnt=chars.length;
		for(int i=0;nCnt>i;i++)
		{
			switch(i % 5)
			{
				case 0:chars[i]=(char)(chars[i] ^ 0x5C);break;
				case 1:chars[i]=(char)(chars[i] ^ 0x53);break;
				case 2:chars[i]=(char)(chars[i] ^ 0x08);break;
				case 3:chars[i]=(char)(chars[i] ^ 0x1D);break;
				case 4:chars[i]=(char)(chars[i] ^ 0x64);break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] encodeChars(String chars)
	{
		char chars_[]=chars.toCharArray();
		if(chars_.length == 1)
			chars_[0]^=0x64;
		return chars_;
	}
}
