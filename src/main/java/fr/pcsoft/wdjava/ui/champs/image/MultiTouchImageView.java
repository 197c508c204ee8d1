/*
 * Adds pinch zoom to ZoomableImageView: the MULTITOUCH touch mode creates a ScaleGestureDetector
 * that sees each touch event before the base class, whose gesture detector is skipped while a
 * pinch is in progress. It also reports real pointer counts and masks action codes so that
 * multi-finger events are recognized.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class MultiTouchImageView
  extends ZoomableImageView
{
  protected ScaleGestureDetector scaleDetector = null;
  
  @Override
  protected int getPointerCount(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getPointerCount();
  }
  
  @Override
  protected final boolean isActionUp(MotionEvent paramMotionEvent)
  {
    // Masking drops the pointer index bits, so an ACTION_UP is recognized even when those bits are
    // set.
    return (paramMotionEvent.getAction() & 0xFF) == 1;
  }
  
  @Override
  public void ensureGestureDetector()
  {
    if (this.gestureDetector == null) {
      this.gestureDetector = new GestureDetector(getContext(), new ImageGestureListener(this), null, true);
    }
  }
  
  @Override
  public void setTouchMode(TouchMode paramTouchMode)
  {
    super.setTouchMode(paramTouchMode);
    if (paramTouchMode == TouchMode.MULTITOUCH) {
      ensureScaleDetector();
    }
  }
  
  @Override
  protected void onScaleChanged(float paramFloat)
  {
    super.onScaleChanged(paramFloat);
    // currentScale is only updated by scale changes that happen outside a pinch.
    if (!isScaleInProgress()) {
      this.currentScale = paramFloat;
    }
  }
  
  public MultiTouchImageView(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  protected boolean isScaleInProgress()
  {
    return (this.scaleDetector != null) && (this.scaleDetector.isInProgress());
  }
  
  @Override
  public void clearState()
  {
    super.clearState();
    // Pinch zoom stays off until ensureScaleDetector runs again.
    this.scaleDetector = null;
  }
  
  public final void ensureScaleDetector()
  {
    if (this.scaleDetector == null) {
      this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.scaleDetector != null) {
      this.scaleDetector.onTouchEvent(paramMotionEvent);
    }
    return super.onTouchEvent(paramMotionEvent);
  }
}
