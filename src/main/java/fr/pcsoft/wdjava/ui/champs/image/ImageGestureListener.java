package fr.pcsoft.wdjava.ui.champs.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.NumericUtils;

public class ImageGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ZoomableImageView view;
  
  @Override
  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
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
        if ((paramMotionEvent1 == null) || (paramMotionEvent2 == null)) {
          return false;
        }
        if (this.view.getPointerCount(paramMotionEvent1) != this.view.getPointerCount(paramMotionEvent2)) {
          return false;
        }
        if (this.view.isScaleInProgress()) {
          return false;
        }
        this.view.clampTranslation(-paramFloat1, -paramFloat2);
        this.view.invalidate();
      }
      return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    }
    finally
    {
      if (this.view.gestureListener != null) {
        this.view.gestureListener.onScroll((int)paramFloat1, (int)paramFloat2);
      }
    }
  }
  
  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (!this.view.isEnabled()) {
      return false;
    }
    try
    {
      if ((this.view.touchEnabled) && ((Math.abs(paramFloat1) > 800.0F) || (Math.abs(paramFloat2) > 800.0F)))
      {
        if (this.view.getDrawable() == null) {
          return false;
        }
        if (this.view.getPointerCount(paramMotionEvent1) != this.view.getPointerCount(paramMotionEvent2)) {
          return false;
        }
        if (this.view.isScaleInProgress()) {
          return false;
        }
        float f1 = (paramMotionEvent2.getX() - paramMotionEvent1.getX()) / 2.0F;
        float f2 = (paramMotionEvent2.getY() - paramMotionEvent1.getY()) / 2.0F;
        this.view.animateTranslation(f1, f2, 300);
        this.view.invalidate();
      }
      return super.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
    }
    finally
    {
      if (this.view.gestureListener != null) {
        this.view.gestureListener.onFling((int)paramFloat1, (int)paramFloat2);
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
