package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.utils.IndexedListView;

/**
 * La liste associée à la zone répétée.
 *
 */
class RepeatedListView extends IndexedListView
{
    /**
     * Le parent hôte de la liste view
     */
    final WDZoneRepetee outer;

    RepeatedListView(WDZoneRepetee _zoneRepetee, Context context)
    {
        super(context);
        outer = _zoneRepetee;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The zone can consume the touch before the list handles it.
        if (WDZoneRepetee.dispatchTouch(outer,ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getMaxScrollAmount()
    {
        // No limit on how far a single key-driven scroll may move.
        return Integer.MAX_VALUE;

    }

    @Override
    public void draw(Canvas canvas)
    {
        // Only outside touch mode, where the selection is shown through the selector.
        if (outer.isAvecRupture() && !isInTouchMode())
        {
            // Avec une rupture, on réapplique l'état de sélection du sélecteur
            // sur la vue de l'item sélectionné.
            int selItem = getSelectedItemPosition() - getFirstVisiblePosition();
            if (selItem >= 0 && selItem < getChildCount())
            {
                WDAbstractZRRenderer.AbstractRepetitionView v = (WDAbstractZRRenderer.AbstractRepetitionView) getChildAt(selItem);
                if (v != null)
                {
                    Drawable d = outer.getSelector();
                    if (d != null && d instanceof InsetRepetitionDrawable)
                    {
                        ((InsetRepetitionDrawable) d).setRepetitionView(v);
                    }
                }
            }
        }
        // Called on every frame, before any rupture is painted.
        outer.rupturePainter.beginDraw();
        if (outer.theme5)
        {
            // Dessin de la rupture quand le dernier élément est visible ou qu'aucun élément n'est visible
            int n = outer.getLastVisibleElement();
            if (n >= 0)
            {
                // n is the last visible index. Example: n = 9 in a list of 10 items means the last
                // item is visible.
                ++n;
                if (n >= getCount())
                {
                    outer.rupturePainter.drawRupture(canvas,getWidth(),getHeight());
                }
            }
            else
            {
                outer.rupturePainter.drawRupture(canvas,getWidth(),getHeight());
            }
        }
        // The rupture is painted before super.draw, so rows are drawn over it.
        super.draw(canvas);
    }
}
