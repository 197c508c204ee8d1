package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener2;

/**
 * Libère le cache des options de menu quand sa fenêtre se ferme.
 */
class MenuCacheWindowListener implements WindowListener2
{
	final OptionMenuCache cache;

	MenuCacheWindowListener(OptionMenuCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void onWindowOpen(FenetreOuvrable fenetre)
	{
	}

	@Override
	public void onWindowActivate(FenetreOuvrable fenetre)
	{
	}

	@Override
	public void onWindowClose(FenetreOuvrable fenetre)
	{
		cache.release();
	}
}
