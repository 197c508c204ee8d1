/*
 * Turns detected gestures into image moves on a ZoomableImageView: scroll pans it, a fast fling
 * slides it with an animation, and double tap toggles its zoom. Each handler does nothing while
 * the view is disabled, and moves the image only when the matching touch or double-tap option is
 * on and a drawable is shown. Once past the disabled check, the finally block passes the raw
 * gesture values to the view's optional GestureListener, so that listener hears gestures even when
 * the image does not move.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.NumericUtils;

public class ImageGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ZoomableImageView view;
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    if (!this.view.isEnabled()) {
      return false;
    }
    try
    {
      if (this.view.touchEnabled)
      {
        if (this.view.getDrawable() == null) {
          return false;
        }
        if ((e1 == null) || (e2 == null)) {
          return false;
        }
        if (this.view.getPointerCount(e1) != this.view.getPointerCount(e2)) {
          return false;
        }
        if (this.view.isScaleInProgress()) {
          return false;
        }
        // GestureDetector reports distance as previous minus current position, so the signs are
        // flipped to move the image with the finger; clampTranslation keeps the move within the
        // view's limits.
        this.view.clampTranslation(-distanceX, -distanceY);
        this.view.invalidate();
      }
      return super.onScroll(e1, e2, distanceX, distanceY);
    }
    finally
    {
      // This also runs on the early returns above, but not when the view is disabled, since that
      // return comes before the try.
      if (this.view.gestureListener != null) {
        this.view.gestureListener.onScroll((int)distanceX, (int)distanceY);
      }
    }
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    if (!this.view.isEnabled()) {
      return false;
    }
    try
    {
      if ((this.view.touchEnabled) && ((Math.abs(velocityX) > 800.0F) || (Math.abs(velocityY) > 800.0F)))
      {
        if (this.view.getDrawable() == null) {
          return false;
        }
        if ((e1 == null) || (e2 == null)) {
          return false;
        }
        if (this.view.getPointerCount(e1) != this.view.getPointerCount(e2)) {
          return false;
        }
        if (this.view.isScaleInProgress()) {
          return false;
        }
        // The slide is half the gap between the first and last touch points, eased over 300 ms: a
        // 400 px swipe to the right moves the image 200 px.
        float f1 = (e2.getX() - e1.getX()) / 2.0F;
        float f2 = (e2.getY() - e1.getY()) / 2.0F;
        this.view.animateTranslation(f1, f2, 300);
        this.view.invalidate();
      }
      return super.onFling(e1, e2, velocityX, velocityY);
    }
    finally
    {
      if (this.view.gestureListener != null) {
        this.view.gestureListener.onFling((int)velocityX, (int)velocityY);
      }
    }
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    if (!this.view.isEnabled()) {
      return false;
    }
    try
    {
      if (this.view.doubleTapZoomEnabled)
      {
        if (this.view.getDrawable() == null) {
          return false;
        }
        float f1 = this.view.getMatrixScale();
        float f2;
        // Beyond the fit scale goes back to fit, otherwise to scale 1, and a scale within rounding
        // of fitScale counts as not beyond it; with fitScale 0.5, a scale of 1.0 animates to 0.5
        // and 0.5 animates back to 1.0.
        if ((f1 > this.view.fitScale) && (!NumericUtils.isClose(f1, this.view.fitScale))) {
          f2 = this.view.fitScale;
        } else {
          f2 = 1.0F;
        }
        this.view.currentScale = f2;
        this.view.animateScale(this.view.currentScale, paramMotionEvent.getX(), paramMotionEvent.getY(), 300);
        this.view.invalidate();
      }
      return super.onDoubleTap(paramMotionEvent);
    }
    finally
    {
      if (this.view.gestureListener != null) {
        this.view.gestureListener.onDoubleTap((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
      }
    }
  }
  
  public ImageGestureListener(ZoomableImageView paramZoomableImageView)
  {
    this.view = paramZoomableImageView;
  }
}
