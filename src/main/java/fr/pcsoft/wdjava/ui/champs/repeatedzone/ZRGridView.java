/*
 * Grid view for the zone: it lets the zone intercept touch events first, applies pending data
 * updates before each draw, and forces its width to cover every item.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

class ZRGridView extends GridView
{
  final WDZoneRepetee repetee;

  ZRGridView(WDZoneRepetee repetee,Context context)
  {
    super(context);
    this.repetee=repetee;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    return (repetee.interceptTouchEvent(ev))?true:super.dispatchTouchEvent(ev);
  }

  @Override
  public void draw(Canvas canvas)
  {
    repetee.dataUpdater.applyPendingUpdates();
    super.draw(canvas);
  }

  @Override
  protected void onMeasure(int i,int j)
  {
    // For example, 5 items of 120 px give an exact width of 600, while the height spec is passed
    // through unchanged.
    super.onMeasure(repetee.itemWidth*repetee.getItemCount()+MeasureSpec.EXACTLY,j);
  }
}
