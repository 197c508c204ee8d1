package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.rendering.RenderCache;

/**
 * Conteneur dont le dessin est ignoré quand le mode double buffering avec cache est actif
 * et que le cache du renderer est prêt.
 *
 */
class CachedDrawView extends ChampContainerView
{
    final SingleChampZRItem outer;

    CachedDrawView(SingleChampZRItem _outer, Context context)
    {
        super(context);
        outer = _outer;
    }


    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        WDAbstractZRRenderer renderer = outer.zone.getRenderer();
        boolean render = true;
        // Children are not drawn only in cached double-buffering mode, with a renderer that
        // schedules repaints and a cache that is ready. Otherwise they are always drawn.
        if (outer.zone.getRenderingMode() == RenderingMode.DOUBLE_BUFFERING_WITH_CACHE)
        {
            if (renderer instanceof RepaintScheduler)
            {
                RenderCache cache = ((RepaintScheduler) renderer).getDrawCache();
                if(cache != null && cache.isReady())
                {
                    render = false;
                }

            }
        }
        if (render)
        {
            super.dispatchDraw(canvas);
        }
    }
}
