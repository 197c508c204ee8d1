package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * La ligne qui montre le chargement en cours, après la dernière.
 */
class LoadingViewHolder extends RecyclerView.ViewHolder
{
	final RepeteeAdapter adapter;

	LoadingViewHolder(RepeteeAdapter adapter, View loadingView)
	{
		super(loadingView);
		this.adapter = adapter;
	}
}
