/*
 * Queue-kind collection value, built on WDCollectionBase with CollectionKind.QUEUE. It is created
 * either from a plain type code or from an allocator that supplies the type code.
 * newEmptyCollection keeps that choice, so an empty copy is built the same way as the original.
 * Its type-name label comes from a string decoded once at class load.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

@ClassAnnotation(types = WDAPICollection.class )
public class WDFile extends WDCollectionBase
{
	private static final String typeName = decryptString(toKeyChars(""));

	public WDFile(int nTypeWL_p)
	{
		super(CollectionKind.QUEUE,nTypeWL_p,null);
	}
	
	public WDFile(IWDAllocateur oAllocateur)
	{
		super(CollectionKind.QUEUE,oAllocateur.getTypeWL(),oAllocateur);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(typeName);
	}

	@Override
	public WDCollectionBase newEmptyCollection()
	{
		// A present allocator takes precedence over the stored type code when the empty copy is
		// built.
		if(allocator != null)
			return new WDFile(allocator);
		else
			return new WDFile(typeWL);
	}
	
	@Override
	public int getTypeVar()
	{
		return 113;
	}

	// Décodage XOR avec une clé cyclique de 5 caractères
	private static String decryptString(char[] p)
	{
		int i;
		int fin;
		for(i = 0, fin = p.length; fin > i; i++) {
			p[i] = (char)(p[i] ^ (char) ((i%5==0)?64:(i%5==1)?118:(i%5==2)?112:(i%5==3)?94:95));
		}
		return new String(p).intern();
	}
	
	private static char[] toKeyChars(String s)
	{
		char[] p = s.toCharArray();
		if(p.length == 1) p[0] ^= 0x5f;
		return p;
	}
}
