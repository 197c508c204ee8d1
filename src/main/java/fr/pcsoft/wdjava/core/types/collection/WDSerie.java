package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Suite de valeurs écrite entre crochets, affectée élément par élément (aux membres d'une structure...).
 */
public class WDSerie extends WDObjet
{
	private final WDObjet[] elements;

	public WDSerie(WDObjet... elements)
	{
		this.elements = elements;
	}

	public WDObjet[] getElements()
	{
		return elements;
	}

	@Override
	public boolean isSerie()
	{
		return true;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
