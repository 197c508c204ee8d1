package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

/**
 * Pile, file ou liste d'éléments d'un même type.<br>
 * Une pile ajoute en tête (l'élément 1 est le dernier empilé) ; une file et une liste ajoutent en fin
 * (l'élément 1 est le premier ajouté).
 */
public abstract class WDCollectionBase extends AbstractCollection<WDObjet>
{
	protected final CollectionKind kind;
	/** Code du type WLanguage des éléments. */
	protected final int typeWL;
	/** Allocateur des éléments d'un type non simple (peut être nul). */
	protected final IWDAllocateur allocator;
	private List<WDObjet> items;

	protected WDCollectionBase(CollectionKind kind, int typeWL, IWDAllocateur allocator)
	{
		super(false);
		this.kind = kind;
		this.typeWL = typeWL;
		this.allocator = allocator;
		initialize();
	}

	/** @return une collection vide de même sorte et de même type d'éléments. */
	public abstract WDCollectionBase newEmptyCollection();

	@Override
	public List<WDObjet> getItems()
	{
		return items;
	}

	@Override
	public void initialize()
	{
		items = new ArrayList<>();
	}

	@Override
	protected WDObjet createItem()
	{
		return allocator != null ? allocator.creerInstance() : ObjectAllocator.allocate(typeWL);
	}

	@Override
	public int pushElement(WDObjet element)
	{
		switch(CollectionKindMap.ordinalMap[kind.ordinal()])
		{
			case 1:
				replaceElement(element, new WDEntier4(1), 0);
				break;
			default:
				insertElement(element, 0);
				break;
		}
		return (int) size2();
	}

	@Override
	public void clear()
	{
		items.clear();
	}

	@Override
	public Class getElementClass()
	{
		if(allocator != null)
			return allocator.getClasseWD();
		WDObjet element = ObjectAllocator.allocate(typeWL);
		return element != null ? element.getClass() : WDObjet.class;
	}

	@Override
	public int getTypeCode()
	{
		return typeWL;
	}

}
