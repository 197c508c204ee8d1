/*
 * Stack-kind collection value, built on WDCollectionBase with CollectionKind.STACK. One
 * constructor takes a type code and the other takes an allocator that provides it.
 * newEmptyCollection repeats whichever construction applies, so a stack made from an allocator
 * yields empty stacks from that allocator. The label returned by getNomType comes from a string
 * decoded once at class load.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

@ClassAnnotation(types = WDAPICollection.class )
public class WDPile extends WDCollectionBase
{
	private static final String typeName = decryptString(toKeyChars(""));

	public WDPile(IWDAllocateur oAllocateur)
	{
		super(CollectionKind.STACK,oAllocateur.getTypeWL(),oAllocateur);
	}
	
	public WDPile(int nTypeWL_p)
	{
		super(CollectionKind.STACK,nTypeWL_p,null);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(typeName);
	}

	@Override
	public int getTypeVar()
	{
		return 113;
	}

	@Override
	public WDCollectionBase newEmptyCollection()
	{
		// Without an allocator, only the stored type code is carried over to the new stack.
		if(allocator != null)
			return new WDPile(allocator);
		else
			return new WDPile(typeWL);
	}

	// Décodage XOR avec une clé cyclique de 5 caractères
	private static String decryptString(char[] p) 
	{
		int i;
		int fin;
		for(i = 0, fin = p.length; fin > i; i++) {
			p[i] = (char)(p[i] ^ (char) ((i%5==0)?81:(i%5==1)?73:(i%5==2)?108:(i%5==3)?14:99));
		}
		return new String(p).intern();
	}
	
	private static char[] toKeyChars(String s)
	{
		char[] p = s.toCharArray();
		if(p.length == 1) p[0] ^= 0x63;
		return p;
	}
}
