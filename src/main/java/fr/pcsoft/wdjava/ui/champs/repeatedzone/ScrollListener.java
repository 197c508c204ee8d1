package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v7.widget.RecyclerView;

/**
 * Listener transmettant à la zone répétée les événements de scroll de la RecyclerView.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    //region Champs privés
	/** état du scroll. */
    int scrollState=RecyclerView.SCROLL_STATE_IDLE;
	/** La zone répétée à laquelle est attaché le listener. */
    final WDZoneRepeteeEx zone;
	//endregion

	// ------------------------------------------------------------------------------------
	//region Implémentation de RecyclerView.OnScrollListener
    @Override
    public void onScrolled(RecyclerView recyclerView,int dx,int dy)
	{
		final int iVisibleItemCount = recyclerView.getChildCount();
		final int iFirstVisibleItem = zone.getFirstVisibleElement();
        final int iTotalItemCount=recyclerView.getLayoutManager().getItemCount();
		zone.onScroll(iFirstVisibleItem, iVisibleItemCount, iTotalItemCount, scrollState);
    }

	@Override
    public void onScrollStateChanged(final RecyclerView pView,final int pScrollState)
	{
		scrollState=pScrollState;
    }
	//endregion

    //region Constructeur
    ScrollListener(final WDZoneRepeteeEx pZI) {
        zone = pZI;
    }
    //endregion
}
