package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Filtre des lignes d'une zone sur la valeur d'un attribut, par le filtre de son modèle (fait sur un thread de
 * travail). Modes de filtre (numérotation choisie ici, le code ne la montre pas) : 31980 commence par, 31978
 * contient, 31982 égal à, 31986 ne contient pas, 31988 différent de ; un texte <code>null</code> lève le filtre.
 */
public final class FilterManager
{
	private final WDZoneRepetee zone;
	private boolean running = false;
	private boolean active = false;

	FilterManager(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	public void filter(String texte, WDAttributZR attribut, int mode, boolean numerique)
	{
		if (texte == null || attribut == null)
		{
			if (!active)
				return;
			active = false;
		}
		else
			active = texte.length() > 0;
		running = true;
		int searchMode = mode == 31980 ? 0 : (mode == 31978 || mode == 31986 ? 2 : 1);
		boolean retenues = mode != 31986 && mode != 31988;
		zone.model.search(texte == null ? "" : texte, attribut, searchMode, retenues);
	}

	/** Le filtrage est fini (le modèle a publié ses lignes). */
	void onFiltered()
	{
		running = false;
	}

	public boolean isActive()
	{
		return active;
	}

	/** Le travail de filtrage (celui du filtre du modèle). */
	public FilterManager getWorker()
	{
		return this;
	}

	public boolean isRunning()
	{
		return running;
	}
}
