/*
 * Animates a row from its current horizontal translation back to 0, using the base animator's
 * per-frame translation.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

/**
 * Animation de retour de la cellule en position 0.
 *
 */
final class SwipeStartAnimator extends SwipeAnimator {

  @Override
  public void start()
  {
    final View currentView = owner.getItemView(rowIndex);
    // Without a view for the row, the animation never starts.
    if( currentView != null )
    {
      final int translationX = (int)currentView.getTranslationX();
      setIntValues(translationX, 0);
      super.start();
    }
  }

  SwipeStartAnimator(final AbsListSwipeHelper pOwner, final int pItemPosition)
  {
    super(pOwner, pItemPosition);
  }
}
