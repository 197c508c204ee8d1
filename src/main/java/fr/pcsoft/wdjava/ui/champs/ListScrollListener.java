package fr.pcsoft.wdjava.ui.champs;

import android.widget.AbsListView;

/**
 * Défilement d'une liste en accès direct : le premier élément visible devient le décalage de l'adaptateur.
 */
class ListScrollListener implements AbsListView.OnScrollListener
{
	private final ChampListAdapter adapter;
	private final ChampListe champ;

	ListScrollListener(ChampListAdapter adapter, ChampListe champ)
	{
		this.adapter = adapter;
		this.champ = champ;
	}

	@Override
	public void onScrollStateChanged(AbsListView vue, int etat)
	{
	}

	@Override
	public void onScroll(AbsListView vue, int premier, int nbVisibles, int total)
	{
		if(ChampListAdapter.getOffset(adapter) != premier)
		{
			ChampListAdapter.setOffset(adapter, premier);
			adapter.notifyDataSetChanged();
		}
	}
}
