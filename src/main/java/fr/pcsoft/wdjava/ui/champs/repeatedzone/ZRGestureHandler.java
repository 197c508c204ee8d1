/*
 * Tells a list swipe helper how far each row of the zone's list view may be swiped and which view
 * is moved.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.gesture.AbsListSwipeHelper;

class ZRGestureHandler extends AbsListSwipeHelper
{
  final WDZoneRepetee repetee;

  ZRGestureHandler(WDZoneRepetee repetee,AbsListView listView,int touchThreshold)
  {
    super(listView,touchThreshold);
    this.repetee=repetee;
  }

  @Override
  public int getSwipeThreshold(int position,int direction)
  {
    // Direction 1 with no left swipe window, or direction 2 with no right one, needs the full list
    // width. Otherwise a row whose tag is a FenetreInterneSuperChamp uses that window's requested
    // width, and every other case returns 0.
    if ((direction==1 && !repetee.hasLeftSwipeWindow)
        || (direction==2 && !repetee.hasRightSwipeWindow))
      return repetee.listView.getWidth();
    else
    {
      WDFenetreInterne fi=null;
      // Converts an adapter position to a child index by subtracting the first visible position; a
      // row that is off screen gives null.
      View v=repetee.listView.getChildAt(position-repetee.listView.getFirstVisiblePosition());
      if (v!=null)
      {
        Object tag=v.getTag();
        if (tag instanceof FenetreInterneSuperChamp)
        {
          fi=(WDFenetreInterne)tag;
          return fi.getRequestedWidth();
        }
      }
    }
    return 0;
  }

  @Override
  public View getItemView(int position)
  {
    // Returns the repetition view's content view, or null for any other view or for a row that is
    // off screen.
    View view=repetee.listView.getChildAt(position-repetee.listView.getFirstVisiblePosition());
    if (view instanceof WDAbstractZRRenderer.AbstractRepetitionView)
      return ((WDAbstractZRRenderer.AbstractRepetitionView)view).getContentView();
    else
      return null;
  }
}
