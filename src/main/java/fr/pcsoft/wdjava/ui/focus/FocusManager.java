package fr.pcsoft.wdjava.ui.focus;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.ui.WindowOwner;

/**
 * Suit l'objet d'interface qui a le focus.
 */
public final class FocusManager
{
	private static FocusManager instance = null;

	private WeakReference<WindowOwner> champFocus = null;

	private FocusManager()
	{
	}

	public static synchronized FocusManager getInstance()
	{
		if(instance == null)
			instance = new FocusManager();
		return instance;
	}

	/**
	 * Objet qui a le focus, <code>null</code> s'il n'y en a pas.
	 */
	public WindowOwner getChampFocus()
	{
		return champFocus != null ? champFocus.get() : null;
	}

	public void setChampFocus(WindowOwner champ)
	{
		champFocus = champ != null ? new WeakReference<WindowOwner>(champ) : null;
	}

	/**
	 * Gives the focus to the view that follows the one of the object that has it.
	 */
	public void focusNext()
	{
		WindowOwner champ = getChampFocus();
		android.view.View vue = champ instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable ? ((fr.pcsoft.wdjava.ui.champs.ChampAnchorable)champ).getCompPrincipal() : null;
		android.view.View suivante = vue != null ? vue.focusSearch(android.view.View.FOCUS_FORWARD) : null;
		if(suivante != null)
			suivante.requestFocus();
	}
}
