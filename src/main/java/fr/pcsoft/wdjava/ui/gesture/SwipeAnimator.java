/*
 * Base animator for a row's horizontal swipe. Each frame it takes the animated integer, asks the
 * owner to translate the row by it, and resets the previously tracked view when the row is drawn
 * by a different one. Subclasses choose the value range; duration is 300 ms, decelerating.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.ui.animation.PendingAnimator;

/**
 * Classe de base pour les animations de swipe sur une cellule.
 *
 */
abstract class SwipeAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, PendingAnimator {

  protected int rowIndex = 0;
  final AbsListSwipeHelper owner;
  private boolean cancelled = false;
  /**
   * Weak, so this field by itself does not keep an old row view reachable.
   */
  private WeakReference<View> lastView = null;

  @Override
  public void onAnimationUpdate(ValueAnimator pAnimator)
  {
    final int translationX = ( (Integer) pAnimator.getAnimatedValue() ).intValue();
    final View currentView = owner.translateItem(rowIndex, translationX);
    View lastItemView = null;
    if( lastView != null )
    {
      lastItemView = lastView.get();
    }
    // When the row's view changed (or vanished), the old view goes back to translation 0, and to
    // full opacity when swipe mode bit 8 is set.
    if( lastItemView != currentView )
    {
      if( lastItemView != null )
      {
        lastItemView.setTranslationX(0);
        // restaure l'opacite de la cellule precedente
        if( ( owner.swipeMode & 8 ) > 0 )
        {
          lastItemView.setAlpha(1);
        }
      }

      lastView = ( currentView != null ? new WeakReference<View>(currentView) : null );
    }
  }

  /**
   * @return the cancelled
   */
  @Override
  public boolean isCancelled()
  {
    return cancelled;
  }

  SwipeAnimator(final AbsListSwipeHelper pOwner, final int pItemPosition)
  {
    super();
    owner = pOwner;
    rowIndex = pItemPosition;
    setDuration(300);
    setInterpolator(new DecelerateInterpolator());

    addUpdateListener(this);
  }

  @Override
  public final int getRowIndex()
  {
    return rowIndex;
  }

  @Override
  public void cancel()
  {
    // The flag is set before end(), so end listeners already see isCancelled() as true.
    cancelled = true;
    end();
  }
}
