package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.ContainerManager;

class WindowOwnerAdapter extends ContainerManager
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
}
