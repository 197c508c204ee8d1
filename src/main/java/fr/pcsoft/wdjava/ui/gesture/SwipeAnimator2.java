package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * Animation qui amène la cellule balayée jusqu'au bout du balayage, du côté où elle est balayée.
 */
final class SwipeAnimator2 extends SwipeAnimator {

  @Override
  public void start()
  {
    final View currentView = owner.getItemView(rowIndex);
    if( currentView != null )
    {
      final int threshold = owner.getSwipeThreshold(rowIndex, owner.swipeDirection);
      setIntValues((int)currentView.getTranslationX(),
          owner.swipeDirection == AbsListSwipeHelper.SWIPE_SIDE_LEFT ? threshold : -threshold);
      super.start();
    }
  }

  /**
   * @return <code>true</code> si la cellule revient en place par une animation, <code>false</code> si elle y
   *         revient d'un coup (cellule effacée par son opacité).
   */
  boolean shouldCloseAfter()
  {
    return ( owner.swipeMode & AbsListSwipeHelper.FLAG_FADE_ALPHA ) == 0;
  }

  SwipeAnimator2(final AbsListSwipeHelper pOwner, final int pItemPosition)
  {
    super(pOwner, pItemPosition);
  }
}
