/*
 * Feeds the repeated zone's RecyclerView: rows are counted from the data source in direct-access
 * mode and from the zone's model otherwise, and one extra last row is added while the zone is in a
 * loading state. That last row has its own view type, is backed by the zone's loading view and
 * spans the full width when layoutMode is 2; other rows are bound through zone.renderItem.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import fr.pcsoft.wdjava.core.access.AccessMode;

/**
 * Adapter de la RecyclerView de la zone répétée.
 */
class RepeteeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int VIEW_TYPE_FULL_SPAN=2;
    private final static int VIEW_TYPE_ITEM = 1;
    private final WDZoneRepeteeEx zone;

    /**
     * With 10 rows while loading, getItemCount returns 11 and only position 10 is the footer.
     */
    public final boolean isLoadingFooter(int position) {
        return zone.loadingState.isLoadingState() && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        int dataModelItemCount;
        if (zone.dataSource != null && zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS)
            dataModelItemCount = zone.dataSource.getRowCount();
        else
            dataModelItemCount = zone.getModelItemCount();
        return zone.loadingState.isLoadingState()?dataModelItemCount+1:dataModelItemCount; // Élément supplémentaire pour l'indicateur de chargement.
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row that shifts position gets a new id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(isLoadingFooter(position)) {
            return VIEW_TYPE_FULL_SPAN;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if(type==VIEW_TYPE_ITEM) {
            zone.renderItem( ((ZRViewHolder) holder).getRepetitionView(), position);
        }
        else if(type==VIEW_TYPE_FULL_SPAN && zone.layoutMode==2) { // Disposition en grille : l'indicateur occupe toute la largeur.
            StaggeredGridLayoutManager.LayoutParams p;
            // setFullSpan exists only on StaggeredGridLayoutManager params, so other params are
            // replaced by that type with the same width and height.
            ViewGroup.LayoutParams genp=holder.itemView.getLayoutParams();
            if(genp instanceof StaggeredGridLayoutManager.LayoutParams)
                p=(StaggeredGridLayoutManager.LayoutParams)genp;
            else {
                p=new StaggeredGridLayoutManager.LayoutParams(genp.width,genp.height);
                holder.itemView.setLayoutParams(p);
            }
            p.setFullSpan(true);
        }
    }

    public final void reset() {
    }

    /** La ligne de chargement occupe toute la largeur de la grille. */
    final boolean isFullSpan(int position) {
        return isLoadingFooter(position);
    }

    /** L'adapter ne garde pas de vue : la liste, libérée avant lui, les a rendues. */
    final void release() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every footer holder wraps the same zone.loadingView.
        if (viewType == VIEW_TYPE_FULL_SPAN)
            return new LoadingViewHolder(this,zone.loadingView);
        // Each item holder gets a new repetition view from the zone's renderer.
        return  new ZRViewHolder(zone,zone.renderer.createRepetitionView(viewGroup.getContext(),false));
    }

//------------------------------------------------------------------------------------------------
    // Constructeur
    RepeteeAdapter(final WDZoneRepeteeEx pZoneRepetee)
    {
        zone=pZoneRepetee;
    }
}
