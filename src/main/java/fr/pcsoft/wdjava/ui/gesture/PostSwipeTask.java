/*
 * Runnable for the end of a swipe; the callback's onPostSwipe is notified and the row marked
 * swiped only while the owner still returns a view for the row.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

class PostSwipeTask implements Runnable {

  final int rowIndex;
  final AbsListSwipeHelper owner;

  public void run()
  {
    final View currentView = owner.getItemView(rowIndex);
    // With no view, nothing happens at all.
    if( currentView != null )
    {
      if( owner.swipeCallback != null )
      {
        owner.swipeCallback.onPostSwipe(rowIndex, owner.swipeDirection);
      }
      owner.setItemSwiped(rowIndex, true);
    }
  }

  PostSwipeTask(final AbsListSwipeHelper pOwner, final int pItemPosition)
  {
    owner = pOwner;
    rowIndex = pItemPosition;
  }
}
