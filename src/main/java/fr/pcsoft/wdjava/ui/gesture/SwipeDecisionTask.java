/*
 * Decides the outcome of a swipe when the owner still has a view for the row. It publishes the
 * direction to WDGesture.Direction, lets the callback veto, then opens, marks or closes the row by
 * swipe mode.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

class SwipeDecisionTask implements Runnable {

  final int rowIndex;
  final AbsListSwipeHelper owner;
  final long time;

  public void run()
  {
    final View currentView = owner.getItemView(rowIndex);
    if( currentView != null )
    {
      owner.released = false;

      WDGesture.Direction.setValeur(owner.swipeDirection);

      boolean allowSwipe = true;
      if( owner.swipeCallback != null )
      {
        allowSwipe = owner.swipeCallback.onSwipe(rowIndex, owner.swipeDirection);
      }

      // Mode bit 1: open the row if allowed, otherwise only mark it swiped.
      if( ( owner.swipeMode & 1 ) != 0 )
      {
        if( allowSwipe )
        {
          owner.openItem(rowIndex);
        }
        else
        {
          owner.setItemSwiped(rowIndex, true);
        }
      }
      else
      {
        if( !owner.released )
        {
          // Stays open only without a flag for that side and no touch after this task's time; time
          // 100, lastTouchTime 120 posts a close.
          if( !owner.hasFlagForSide(owner.swipeDirection) && time >= owner.lastTouchTime )
          {
            owner.openPosition = rowIndex;
          }
          else
          {
            owner.postCloseItem(rowIndex);
          }
        }
        else
        {
          owner.setItemSwiped(rowIndex, false);
        }
      }
    }
  }

  SwipeDecisionTask(final AbsListSwipeHelper pOwner, final int pItemPosition, final long pAnimationTime)
  {
    owner = pOwner;
    rowIndex = pItemPosition;
    time = pAnimationTime;
  }
}
