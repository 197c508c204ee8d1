package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.ContainerManager;

public class WindowOwnerAdapter extends ContainerManager
{
	final ParentWindow parent;

	@Override
	public ParentWindow getParentElement()
	{
		return parent;
	}

	WindowOwnerAdapter(final ParentWindow p_window)
	{
		super();
		parent = p_window;
	}

	/** Prend les champs que la fenêtre a reçus. */
	public void initialiser()
	{
		for(fr.pcsoft.wdjava.ui.ChampObjet c : parent.getFils())
			children.put(c.getName(), c);
	}

	/** Tous les champs de la fenêtre sont créés : chacun termine son initialisation. */
	public void installerChamps()
	{
		for(fr.pcsoft.wdjava.ui.ChampObjet c : getElements())
			if(c instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable)
				((fr.pcsoft.wdjava.ui.champs.ChampAnchorable)c).terminerInitialisation();
	}

	/** Le code d'initialisation de chaque champ s'exécute. */
	public void terminerInstallation()
	{
		for(fr.pcsoft.wdjava.ui.ChampObjet c : getElements())
			if(c instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable)
				((fr.pcsoft.wdjava.ui.champs.ChampAnchorable)c).finInit();
	}
}
