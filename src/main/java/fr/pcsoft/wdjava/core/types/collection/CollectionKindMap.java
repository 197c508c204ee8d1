package fr.pcsoft.wdjava.core.types.collection;

class CollectionKindMap 
{
	static final int[] ordinalMap = new int[CollectionKind.values().length];
	
	static // Correspondance entre les valeurs de l'énumération et les cas des switch
	{ 
		try { ordinalMap[CollectionKind.STACK.ordinal()] = 1;} 
		catch (NoSuchFieldError e) {}
		
        try { ordinalMap[CollectionKind.QUEUE.ordinal()] = 2; } 
        catch (NoSuchFieldError e) {}
        
        try { ordinalMap[CollectionKind.LIST.ordinal()] = 3; } 
        catch (NoSuchFieldError e) {}
	}
}
