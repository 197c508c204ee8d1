/*
 * Image view of the image control: it lets the control draw first, shrinks a bitmap too big for
 * the canvas once when the control asks, tracks whether a touch still counts as a click, and takes
 * its source and target rectangles from the control's image and display fields. The control's
 * stateFlags and clickState fields are shared with other classes of this package.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.media.cache.DrawableCache;

class WDChampImageView
  extends MultiTouchImageView
{
  private final WDChampImage champ;
  
  WDChampImageView(WDChampImage paramWDChampImage, Context paramContext)
  {
    super(paramContext);
    this.champ = paramWDChampImage;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A software layer is applied only when the render options ask for it, the device runs below
    // Jelly Bean MR2 and the view is hardware accelerated.
    if ((this.champ.renderOptions != null) && (this.champ.renderOptions.requiresSoftwareLayer()) && (!DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2)) && (isHardwareAccelerated())) {
      DrawableCache.getInstance().applySoftwareLayer(this);
    }
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    // When onDrawInternal returns true the control has drawn itself and the view's own drawing is
    // skipped.
    if (!this.champ.onDrawInternal(paramCanvas))
    {
      if ((this.champ.stateFlags & 0x100) > 0) {
        // Bit 0x100 asks for a one-time size check; it is cleared before the check so later draws
        // skip it.
        this.champ.stateFlags &= 0xFFFFFEFF;
        Drawable localDrawable = getDrawable();
        if ((localDrawable instanceof BitmapDrawable))
        {
          Bitmap localBitmap = ((BitmapDrawable)localDrawable).getBitmap();
          int i = localBitmap.getHeight();
          int j = localBitmap.getWidth();
          int k = paramCanvas.getMaximumBitmapWidth();
          int m = paramCanvas.getMaximumBitmapHeight();
          // Downscale bitmaps the canvas cannot draw, keeping the aspect ratio
          if ((localBitmap.getWidth() > k) || (localBitmap.getHeight() > m))
          {
            // The longer side is set to its canvas limit and the other follows the ratio: 8000 by
            // 2000 with a 4096 limit becomes 4096 by 1024.
            if (j > i) {
              m = i * k / j;
            } else {
              k = j * m / i;
            }
            BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.champ.containerView.getContext().getResources(), Bitmap.createScaledBitmap(localBitmap, k, m, true));
            this.champ.setScaledDrawable(localBitmapDrawable);
            this.champ.stateFlags &= 0xFFFFFEFF;
          }
        }
      }
      super.onDraw(paramCanvas);
    }
  }
  
  /**
   * Un clic est un toucher d'un seul doigt levé avant l'appui long, qui n'a pas glissé (WDChampImage.onScroll) ; un
   * autre geste (dont un second doigt posé) change clickState pour que le code de clic ne s'exécute pas.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Every new touch sequence starts as a possible click.
      this.champ.clickState = 0;
    } else if ((paramMotionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) || ((paramMotionEvent.getActionMasked() == MotionEvent.ACTION_UP) && (paramMotionEvent.getEventTime() - paramMotionEvent.getDownTime() >= ViewConfiguration.getLongPressTimeout()))) {
      this.champ.clickState = 1;
    }
    return super.onTouchEvent(paramMotionEvent);
  }
  
  @Override
  protected RectF getSourceRect()
  {
    return new RectF(0.0F, 0.0F, this.champ.imageWidth, this.champ.imageHeight);
  }
  
  @Override
  protected RectF getViewRect()
  {
    // With getSourceRect this is used when zoom is disabled, to stretch the whole image onto the
    // control's display area offset by displayX and displayY.
    return new RectF(this.champ.displayX, this.champ.displayY, this.champ.displayX + this.champ.displayWidth, this.champ.displayY + this.champ.displayHeight);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Inside a table whose rendering is not double-buffered, a real size change makes the control
    // update its size.
    if ((this.champ.tableItem != null) && (!this.champ.tableItem.getTable().getRenderingMode().isDoubleBufferedRendering()) && ((oldh != h) || (oldw != w))) {
      this.champ.updateTailleChamp();
    }
  }
}
