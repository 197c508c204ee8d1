package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ContainerManager;

class SuperChampConteneurManager extends ContainerManager
{
	/**
	 * Superchamp parent
	 */
	final WDSuperChamp superChamp;
	
	/**
	 * Constructeur
	 * @param parent - superchamp gérant le conteneur 
	 */
	SuperChampConteneurManager(WDSuperChamp parent)
	{
		this.superChamp = parent;
	}
	
	@Override
	public WDSuperChamp getParentElement()
	{
		return superChamp;
	}
	
	
}
