package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.AbstractElementContainer;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Gestionnaire des fils d'un élément d'état (les blocs d'un état, les champs d'un bloc) : l'élément est leur père.
 */
public class ConteneurManagerEtat extends AbstractElementContainer
{
	private final WDElementEtat element;

	public ConteneurManagerEtat(WDElementEtat element)
	{
		this.element = element;
	}

	@Override
	public ChampObjet getParentElement()
	{
		return element;
	}
}
