package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

final class SpanAwareRecyclerView extends RecyclerView
{
    final void prepareLayout()
    {

    }

    /** La liste quitte la zone : elle ne garde plus ses vues ni ses écouteurs. */
    final void release()
    {
        clearOnScrollListeners();
        setAdapter(null);
        setLayoutManager(null);
    }

    /**
     * La zone hôte de la grille
     */
    final WDZoneRepeteeEx outer;

    public SpanAwareRecyclerView(WDZoneRepeteeEx zone, Context context)
    {
        super(context);
        this.outer = zone;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Only layout mode 1 uses the grid manager, and only a changed layout can change the
        // width.
        if(outer.layoutMode == 1 && changed)
        {
            // La "span size" du GridLayoutManager suit la largeur de la grille
            ZoneGridLayoutManager manager = (ZoneGridLayoutManager) outer.layoutManager;
            // The span count is set to the width in pixels. Example: a 1080 px wide grid gets 1080
            // spans.
            int w = r - l;

            if(w>0 && w != manager.getSpanCount())
            {
                // Recalcul des colonnes
                manager.rebuildColumns();
                // Puis on provoque le relayout
                manager.setSpanCount(w);
                // Et on met le nombre de vues en cache suivant le nombre de colonnes
                outer.recyclerView.setItemViewCacheSize(manager.getMaxColumnSize());
            }

        }
        // Runs after the span update so this layout pass already uses the new span count.
        super.onLayout(changed, l, t, r, b);
    }
}
