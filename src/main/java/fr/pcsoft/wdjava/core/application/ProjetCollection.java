package fr.pcsoft.wdjava.core.application;

import java.util.List;

/**
 * Les projets chargés : le projet principal et les projets secondaires (composants), que parcourt {@link ProjetIterator}.
 */
final class ProjetCollection
{
	final WDProjet primary;
	final List<WDProjet> items;

	ProjetCollection(WDProjet primary, List<WDProjet> items)
	{
		this.primary = primary;
		this.items = items;
	}
}
