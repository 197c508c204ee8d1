/*
 * Shows a drawable through two matrices: a base matrix, and a user matrix holding the initial fit
 * plus later zooms and pans, combined whenever the image matrix is set. applyScaleType picks the
 * starting scale, centers the image and turns the configured min and max scales into limits around
 * that fit. Touch events feed a gesture detector whose ImageGestureListener calls
 * clampTranslation, animateTranslation and animateScale, and on finger up a scale past the limits
 * snaps back. Subclasses override the pointer, pinch and rectangle hooks.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;
import fr.pcsoft.wdjava.ui.utils.IntPair;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class ZoomableImageView
  extends ImageView
{
  private static final String errorMessage = decodeChars(toXorChars(""));
  /**
   * Zoom is on for every mode except AUCUN; SIMPLE is the default.
   */
  protected TouchMode zoomMode = TouchMode.SIMPLE;
  boolean touchEnabled = false;
  boolean doubleTapZoomEnabled = false;
  /**
   * baseMatrix holds the fill mapping used when zoom is disabled; userMatrix holds the fit scale,
   * zooms and pans, and is applied after it.
   */
  private Matrix baseMatrix = new Matrix();
  private Matrix userMatrix = new Matrix();
  private Matrix combinedMatrix = null;
  protected float[] matrixValues = null;
  /**
   * minScale and maxScale hold the fractions set by setMinScale and setMaxScale until
   * applyScaleType turns them into limits around the fit scale; the margins let a gesture pass the
   * resting limits before the release snap.
   */
  protected float maxScale = 1.0F;
  protected float minScale = 0.9F;
  protected float fitScale = 0.9F;
  protected float currentScale = 1.0F;
  protected float minScaleMargin = 0.1F;
  protected float maxScaleMargin = 0.1F;
  protected Handler postHandler = null;
  protected GestureListener gestureListener = null;
  protected GestureDetector gestureDetector;
  private boolean touchRestricted = false;
  private static final int ZOOM_DURATION_MS = 300;
  private static final int SNAP_DURATION_MS = 50;
  private static final int SCROLL_DURATION_MS = 300;
  private static final int FLING_VELOCITY_THRESHOLD = 800;
  
  /**
   * Takes a percentage capped at 100: 50 gives 0.5 and 150 gives 1.0.
   */
  public final void setMinScale(int paramInt)
  {
    this.minScale = (Math.min(100, paramInt) / 100.0F);
  }
  
  protected void animateScale(float targetScale, float focusX, float focusY, int durationMs)
  {
    float f1 = getMatrixScale();
    // Rate per millisecond from the current user scale: from 1.0 to 0.5 over 300 ms is about
    // -0.00167 per ms.
    float f2 = (targetScale - f1) / durationMs;
    long l = System.currentTimeMillis();
    getHandler().post(new ScaleAnimator(this, durationMs, l, f1, f2, focusX, focusY));
  }
  
  public ZoomableImageView(Context paramContext)
  {
    super(paramContext);
  }
  
  private final Matrix getDisplayMatrix()
  {
    if (this.userMatrix == null) {
      return this.baseMatrix;
    }
    // The combined matrix is reused between calls; the base mapping is applied first and the
    // user's scale and pan after it.
    if (this.combinedMatrix == null) {
      this.combinedMatrix = new Matrix(this.baseMatrix);
    } else {
      this.combinedMatrix.set(this.baseMatrix);
    }
    this.combinedMatrix.postConcat(this.userMatrix);
    return this.combinedMatrix;
  }
  
  public final TouchMode getZoomMode()
  {
    return this.zoomMode;
  }
  
  final PointF getBoundsCorrection()
  {
    RectF localRectF = getDisplayRect();
    if (localRectF == null) {
      return null;
    }
    float f1 = localRectF.height();
    float f2 = localRectF.width();
    int i = getViewHeight();
    int j = getWidth();
    PointF localPointF = new PointF();
    // Per axis, an image smaller than the view is moved to the center and a larger one is pulled
    // back over any gap at either edge. With a view 1000 px tall, a 600 px image at top 100 gets
    // +100, ending at 200; a 1500 px image at top 50 gets -50.
    if (f1 < i) {
      localPointF.y = ((i - f1) / 2.0F - localRectF.top);
    } else if (localRectF.top > 0.0F) {
      localPointF.y = (-localRectF.top);
    } else if (localRectF.bottom < i) {
      localPointF.y = (i - localRectF.bottom);
    }
    if (f2 < j) {
      localPointF.x = ((j - f2) / 2.0F - localRectF.left);
    } else if (localRectF.left > 0.0F) {
      localPointF.x = (-localRectF.left);
    } else if (localRectF.right < j) {
      localPointF.x = (j - localRectF.right);
    }
    return localPointF;
  }
  
  public final void applyScaleType(int paramInt)
  {
    this.baseMatrix.reset();
    if (this.userMatrix != null) {
      this.userMatrix.reset();
    }
    if (!isZoomEnabled())
    {
      // Without zoom the source rectangle is stretched onto the view rectangle on both axes, so
      // the aspect ratio can change.
      this.baseMatrix.setRectToRect(getSourceRect(), getViewRect(), Matrix.ScaleToFit.FILL);
    }
    else
    {
      RectF localRectF = getDrawableRect();
      if (localRectF != null)
      {
        float f1 = getViewWidth() / localRectF.width();
        float f2 = getViewHeight() / localRectF.height();
        float f3;
        // Codes 5 and 72 fit the image inside, 9 and 10 fit but never enlarge, 67 and 78 keep
        // natural size, 7 and 8 fill the view and may crop; any other code fails a debug check and
        // keeps natural size.
        switch (paramInt)
        {
        case 5: 
          f3 = Math.min(f1, f2);
          break;
        case 9: 
        case 10: 
          f3 = Math.min(1.0F, Math.min(f1, f2));
          break;
        case 78: 
          f3 = 1.0F;
          break;
        case 67: 
          f3 = 1.0F;
          break;
        case 72: 
          f3 = Math.min(f1, f2);
          break;
        case 7: 
        case 8: 
          f3 = Math.max(f1, f2);
          break;
        default: 
          DebugChecks.fail(errorMessage);
          f3 = 1.0F;
        }
        // The scale goes into userMatrix around the origin, then the image is centered: a 400 by
        // 200 drawable in an 800 by 800 view with code 5 gets scale 2, shows at 800 by 400 and
        // moves down 200.
        postScaleMatrix(f3, 0.0F, 0.0F);
        float f4 = (getViewWidth() - localRectF.width() * f3) / 2.0F;
        float f5 = (getViewHeight() - localRectF.height() * f3) / 2.0F;
        translateBy(f4, f5);
        this.currentScale = f3;
        this.fitScale = f3;
        // The margins are 10 percent of the configured limits; minScale becomes the fit scale
        // minus its margin and maxScale grows by its margin. With 50 and 300 percent and fit 0.5,
        // the limits become 0.45 and 3.3.
        this.minScaleMargin = (this.minScale * 10.0F / 100.0F);
        this.maxScaleMargin = (this.maxScale * 10.0F / 100.0F);
        this.minScale = (this.fitScale - this.minScaleMargin);
        this.maxScale += this.maxScaleMargin;
      }
    }
    setImageMatrix(getDisplayMatrix());
  }
  
  protected void clampTranslation(float dx, float dy)
  {
    RectF localRectF = getDisplayRect();
    if (localRectF != null)
    {
      int i = getViewHeight();
      int j = getWidth();
      if ((localRectF.top >= 0.0F) && (localRectF.bottom <= i)) {
        dy = 0.0F;
      }
      if ((localRectF.left >= 0.0F) && (localRectF.right <= j)) {
        dx = 0.0F;
      }
      // Moves are cut, in whole pixels, so an edge does not come inside the view; vertically this
      // applies only while the opposite edge is outside.
      if ((localRectF.top + dy >= 0.0F) && (localRectF.bottom > i)) {
        dy = (int)(0.0F - localRectF.top);
      }
      if ((localRectF.bottom + dy <= i) && (localRectF.top < 0.0F)) {
        dy = (int)(i - localRectF.bottom);
      }
      // With view width 1000, left -100, right 1500 and dx +300, dx becomes 100 and the left edge
      // stops at 0.
      if (localRectF.left + dx >= 0.0F) {
        dx = (int)(0.0F - localRectF.left);
      }
      if (localRectF.right + dx <= j) {
        dx = (int)(j - localRectF.right);
      }
      // An axis where the image is not larger than the view is never panned; with zoom on, any gap
      // left is then closed.
      translateBy(localRectF.width() <= j ? 0.0F : dx, localRectF.height() <= i ? 0.0F : dy);
      if (isZoomEnabled()) {
        applyBoundsCorrection();
      }
    }
  }
  
  private void postScaleMatrix(float scale, float focusX, float focusY)
  {
    if (this.userMatrix == null) {
      this.userMatrix = new Matrix();
    }
    this.userMatrix.postScale(scale, scale, focusX, focusY);
    setImageMatrix(getDisplayMatrix());
  }
  
  public final void getScrollOffset(Point paramPoint)
  {
    RectF localRectF = getDisplayRect();
    if (localRectF == null) {
      return;
    }
    // The offset is the negated top-left corner, so left -250 gives x 250; the point is left
    // unchanged when there is no drawable.
    paramPoint.x = ((int)localRectF.left * -1);
    paramPoint.y = ((int)localRectF.top * -1);
  }
  
  public final void translateBy(float dx, float dy)
  {
    if ((dx != 0.0F) || (dy != 0.0F))
    {
      if (this.userMatrix == null) {
        this.userMatrix = new Matrix();
      }
      this.userMatrix.postTranslate(dx, dy);
      setImageMatrix(getDisplayMatrix());
    }
  }
  
  public void setTouchEnabled(boolean paramBoolean)
  {
    this.touchEnabled = paramBoolean;
    if (isTouchEnabled()) {
      ensureGestureDetector();
    }
  }
  
  private void animateZoomToCenter(float paramFloat, int paramInt)
  {
    float f1 = getViewWidth() / 2.0F;
    float f2 = getViewHeight() / 2.0F;
    animateScale(paramFloat, f1, f2, paramInt);
  }
  
  @Override
  public final boolean canScrollHorizontally(int paramInt)
  {
    if (!this.touchEnabled) {
      return false;
    }
    RectF localRectF = getDisplayRect();
    if (localRectF == null) {
      return false;
    }
    boolean bool = false;
    // A negative direction asks whether content is hidden past the left edge, a positive one past
    // the right edge; the answer is false while touch is off.
    if ((paramInt < 0) && ((int)localRectF.left < 0)) {
      bool = true;
    } else if ((paramInt > 0) && ((int)localRectF.right > getWidth())) {
      bool = true;
    }
    return bool;
  }
  
  public final Handler getPostHandler()
  {
    if (this.postHandler == null) {
      // Created on first use and bound to the looper of the calling thread; TranslateAnimator
      // reposts its frames here.
      this.postHandler = new Handler();
    }
    return this.postHandler;
  }
  
  protected boolean isActionUp(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getAction() == 1;
  }
  
  protected RectF getDisplayRect()
  {
    RectF localRectF = getDrawableRect();
    if (localRectF == null) {
      return null;
    }
    getDisplayMatrix().mapRect(localRectF);
    return localRectF;
  }
  
  public final void setTouchRestricted(boolean paramBoolean)
  {
    this.touchRestricted = paramBoolean;
  }
  
  private final RectF getDrawableRect()
  {
    Drawable localDrawable = getDrawable();
    if (localDrawable == null) {
      return null;
    }
    int i = localDrawable.getIntrinsicWidth();
    int j = localDrawable.getIntrinsicHeight();
    return new RectF(0.0F, 0.0F, i, j);
  }
  
  public final void setMaxScale(int paramInt)
  {
    this.maxScale = (Math.max(100, paramInt) / 100.0F);
  }
  
  private float getMatrixValue(Matrix paramMatrix, int paramInt)
  {
    if (this.matrixValues == null) {
      this.matrixValues = new float[9];
    }
    paramMatrix.getValues(this.matrixValues);
    return (paramInt >= 0) && (paramInt < this.matrixValues.length) ? this.matrixValues[paramInt] : 0.0F;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // With touch restricted, events outside the view are not handled at all.
    if ((this.touchRestricted) && (!ViewUtils.isPointInView((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY(), this))) {
      return false;
    }
    if ((!isScaleInProgress()) && (this.gestureDetector != null)) {
      this.gestureDetector.onTouchEvent(paramMotionEvent);
    }
    // On finger up a scale past its limits snaps back over 50 ms around the view center: with
    // limit 0.45 and margin 0.05, a release at 0.47 animates to 0.5; with limit 3.3 and margin
    // 0.3, a currentScale above 3.0 goes to 3.0. The low check reads the matrix scale, the high
    // check reads currentScale.
    if ((isActionUp(paramMotionEvent)) && (isZoomEnabled())) {
      float f = getMatrixScale();
      if (f < this.minScale + this.minScaleMargin) {
        animateZoomToCenter(this.minScale + this.minScaleMargin, SNAP_DURATION_MS);
      } else if (this.currentScale > this.maxScale - this.maxScaleMargin) {
        animateZoomToCenter(this.maxScale - this.maxScaleMargin, SNAP_DURATION_MS);
      }
    }
    return super.onTouchEvent(paramMotionEvent);
  }
  
  protected boolean isScaleInProgress()
  {
    return false;
  }
  
  protected int getPointerCount(MotionEvent paramMotionEvent)
  {
    // Single-touch views report one pointer, so the equal-count checks in ImageGestureListener
    // always pass here.
    return 1;
  }
  
  public final void panByPixels(int offsetX, int offsetY)
  {
    float f1 = this.currentScale;
    RectF localRectF = getDisplayRect();
    // Moves the image so its top-left sits at minus the offset times the scale; translateBy is
    // relative, so the current corner is subtracted. With scale 2, offsetX 100 and left -50, dx is
    // -150 and left ends at -200.
    float f2 = (offsetX * f1 * -1.0F - localRectF.left);
    float f3 = (offsetY * f1 * -1.0F - localRectF.top);
    translateBy(f2, f3);
  }
  
  public void clearState()
  {
    setImageDrawable(null);
    this.baseMatrix = null;
    this.userMatrix = null;
    this.combinedMatrix = null;
    this.matrixValues = null;
    this.gestureDetector = null;
    this.postHandler = null;
    this.gestureListener = null;
  }
  
  protected void zoomAt(float scale, float focusX, float focusY)
  {
    // The target is an absolute scale clamped to the limits and applied as a ratio to the current
    // user scale: from 1.5 to 2, postScale gets about 1.333.
    scale = Math.min(this.maxScale, Math.max(this.minScale, scale));
    postScaleMatrix(scale / getMatrixScale(), focusX, focusY);
    onScaleChanged(scale);
    applyBoundsCorrection();
  }
  
  protected void onScaleChanged(float paramFloat) {}
  
  public void setZoomScale(float paramFloat)
  {
    RectF localRectF = getDisplayRect();
    // A target outside the limits widens that limit to 10 percent past it: 5 above a max of 3.3
    // makes max 5.5, and 0.2 below the min makes min 0.18; the zoom centers on the displayed
    // image.
    if (paramFloat < this.minScale) {
      this.minScale = (paramFloat - 10.0F * paramFloat / 100.0F);
    } else if (paramFloat > this.maxScale) {
      this.maxScale = (paramFloat + 10.0F * paramFloat / 100.0F);
    }
    zoomAt(paramFloat, localRectF.centerX(), localRectF.centerY());
  }
  
  public final int getViewWidth()
  {
    return ViewUtils.getInnerWidth(this);
  }
  
  public final void setDoubleTapZoom(boolean paramBoolean)
  {
    this.doubleTapZoomEnabled = paramBoolean;
  }
  
  public final void getDisplaySize(IntPair paramIntPair)
  {
    RectF localRectF = getDisplayRect();
    if (localRectF == null) {
      return;
    }
    paramIntPair.first = (int)Math.ceil(localRectF.width());
    paramIntPair.second = (int)Math.ceil(localRectF.height());
  }
  
  public void setTouchMode(TouchMode paramTouchMode)
  {
    this.zoomMode = paramTouchMode;
    // The gesture detector is created only when zoom is on; disableZoom leaves an existing
    // detector in place.
    if (isZoomEnabled()) {
      ensureGestureDetector();
    }
  }
  
  public final float getCurrentScale()
  {
    return this.currentScale;
  }
  
  public void disableZoom()
  {
    this.zoomMode = TouchMode.AUCUN;
  }
  
  protected void animateTranslation(float dx, float dy, int durationMs)
  {
    long l = System.currentTimeMillis();
    getHandler().post(new TranslateAnimator(this, durationMs, l, dx, dy));
  }
  
  public final int getViewHeight()
  {
    return ViewUtils.getInnerHeight(this);
  }
  
  private void applyBoundsCorrection()
  {
    PointF localPointF = getBoundsCorrection();
    if ((localPointF != null) && ((localPointF.x != 0.0F) || (localPointF.y != 0.0F))) {
      translateBy(localPointF.x, localPointF.y);
    }
  }
  
  float easeOutCubic(float time, float start, float change, float duration)
  {
    float f = time / duration - 1.0F;
    // Cubic ease-out from start to start plus change: with duration 300 and change 100, time 0
    // gives 0, 150 gives 87.5 and 300 gives 100.
    return change * (f * f * f + 1.0F) + start;
  }
  
  public final boolean isZoomEnabled()
  {
    return this.zoomMode != TouchMode.AUCUN;
  }
  
  protected RectF getViewRect()
  {
    return new RectF(0.0F, 0.0F, getViewWidth(), getViewHeight());
  }
  
  final float getMatrixScale()
  {
    // Reads the x scale of userMatrix only, so the base matrix is not counted; it is 1 when there
    // is no user matrix.
    return this.userMatrix == null ? 1.0F : getMatrixValue(this.userMatrix, 0);
  }
  
  @Override
  public final boolean canScrollVertically(int paramInt)
  {
    if (!this.touchEnabled) {
      return false;
    }
    RectF localRectF = getDisplayRect();
    if (localRectF == null) {
      return false;
    }
    boolean bool = false;
    if ((paramInt < 0) && ((int)localRectF.top < 0)) {
      bool = true;
    } else if ((paramInt > 0) && ((int)localRectF.bottom > getViewHeight())) {
      bool = true;
    }
    return bool;
  }
  
  public final boolean isTouchEnabled()
  {
    return this.touchEnabled;
  }
  
  public final GestureListener getGestureListener()
  {
    return this.gestureListener;
  }
  
  public void ensureGestureDetector()
  {
    if (this.gestureDetector == null) {
      this.gestureDetector = new GestureDetector(getContext(), new ImageGestureListener(this), null);
    }
  }
  
  protected RectF getSourceRect()
  {
    return getDrawableRect();
  }
  
  public final void setGestureListener(GestureListener paramGestureListener)
  {
    this.gestureListener = paramGestureListener;
  }
  
  // Decodes a string obfuscated with a rotating five-value XOR key.
  private static String decodeChars(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++)
    {
      char c = paramArrayOfChar[j];
      int key;
      switch (j % 5)
      {
      case 0: 
        key = 77;
        break;
      case 1: 
        key = 115;
        break;
      case 2: 
        key = 60;
        break;
      case 3: 
        key = 39;
        break;
      default: 
        key = 98;
      }
      paramArrayOfChar[j] = (char)(c ^ key);
    }
    return new String(paramArrayOfChar).intern();
  }
  
  private static char[] toXorChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x62);
    }
    return arrayOfChar;
  }
}
