/*
 * List-kind collection value, built on WDCollectionBase with CollectionKind.LIST. The type code is
 * given directly or read from an allocator through getTypeWL. newEmptyCollection rebuilds the list
 * from the same source, the allocator if one was used and the stored type code otherwise. The
 * type-name label is formatted from a string decoded once when the class loads.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

@ClassAnnotation(types = WDAPICollection.class )
public class WDListeWL extends WDCollectionBase
{
	private static final String typeName = decryptString(toKeyChars(""));
	
	public WDListeWL(int nTypeWL_p)
	{
		super(CollectionKind.LIST,nTypeWL_p,null);
	}
	
	public WDListeWL(IWDAllocateur oAllocateur)
	{
		super(CollectionKind.LIST,oAllocateur.getTypeWL(),oAllocateur);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(typeName);
	}

	@Override
	public WDCollectionBase newEmptyCollection()
	{
		// Checking the allocator first keeps allocator-built lists creating their empty copies
		// through that allocator.
		if(allocator != null)
			return new WDListeWL(allocator);
		else
			return new WDListeWL(typeWL);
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
			p[i] = (char)(p[i] ^ (char) ((i%5==0)?34:(i%5==1)?1:(i%5==2)?33:(i%5==3)?25:61));
		}
		return new String(p).intern();
	}
	
	private static char[] toKeyChars(String s)
	{
		char[] p = s.toCharArray();
		if(p.length == 1) p[0] ^= 0x3d;
		return p;
	}
}
