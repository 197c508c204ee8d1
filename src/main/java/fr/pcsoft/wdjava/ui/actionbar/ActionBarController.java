/*
 * Shows or hides a search view as the custom view of a window's action bar, and creates that view
 * once, on first display. Each submitted query is added to the search history under the window's
 * name.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.widget.SearchView;

import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;

/**
 * Barre d'action d'une fenêtre affichée : sa barre de recherche, dont les recherches vont dans l'historique de la
 * fenêtre.
 */
public class ActionBarController
{
	private final ActionBar actionBar;
	private final String nomFenetre;
	private SearchView recherche = null;

	public ActionBarController(ActionBar actionBar, String nomFenetre)
	{
		this.actionBar = actionBar;
		this.nomFenetre = nomFenetre;
	}

	public boolean isSearchBarVisible()
	{
		// All three tests are needed: another custom view may be installed, or the custom flag may
		// be off while the search view is still set.
		return recherche != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0
			&& actionBar.getCustomView() == recherche;
	}

	/**
	 * Affiche (avec le texte donné) ou masque la barre de recherche.
	 */
	public void setSearchBarVisible(boolean visible, String texte)
	{
		if(visible)
		{
			if(recherche == null)
			{
				recherche = new SearchView(actionBar.getThemedContext());
				recherche.setIconified(false);
				recherche.setOnQueryTextListener(new SearchView.OnQueryTextListener()
				{
					@Override
					public boolean onQueryTextSubmit(String requete)
					{
						WDSearchHistory.addSearch(nomFenetre, requete);
						return false;
					}

					@Override
					public boolean onQueryTextChange(String texte)
					{
						return false;
					}
				});
			}
			actionBar.setCustomView(recherche);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			// Passing false fills in the text without submitting it, so the text is not added to
			// the history.
			recherche.setQuery(texte, false);
		}
		else if(recherche != null)
		{
			// Only the custom-view flag is cleared through the mask; the search view stays set and
			// is reused on the next display.
			actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}
}
