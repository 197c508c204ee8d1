package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui contient d'autres champs et les installe dans sa vue (onglet, disposition, super-champ).
 */
public interface ChampEventSource
{
	String getName();

	void installerChamp(WDChamp champ);

	ChampHandle getConteneurManager();

	default void installerChamp(ChampAnchorable champ)
	{
		if(champ instanceof WDChamp)
			installerChamp((WDChamp) champ);
	}
}
