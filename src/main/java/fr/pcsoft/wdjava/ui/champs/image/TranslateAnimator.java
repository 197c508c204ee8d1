/*
 * Runs one frame of an eased pan of a ZoomableImageView per call and reposts itself on the view's
 * handler until the duration has passed. Each frame moves by the change in eased offset since the
 * previous frame, and the last frame also closes any gap between the image and the view edges.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.PointF;

class TranslateAnimator
  implements Runnable
{
  final ZoomableImageView view;
  final int nDureeAnimation;
  final long lDepartAnimation;
  final float fDeplacementX;
  final float fDeplacementY;
  float lastX;
  float lastY;
  
  @Override
  public void run()
  {
    // Capping elapsed time at the duration makes the last frame land exactly on the full
    // displacement.
    long l = Math.min(this.nDureeAnimation, System.currentTimeMillis() - this.lDepartAnimation);
    float f1 = this.view.easeOutCubic(l, 0.0F, this.fDeplacementX, this.nDureeAnimation);
    float f2 = this.view.easeOutCubic(l, 0.0F, this.fDeplacementY, this.nDureeAnimation);
    // clampTranslation moves relative to the current position, so only the step since lastX and
    // lastY is applied; clamping can shorten steps, so the image may stop short of the full
    // displacement.
    this.view.clampTranslation(f1 - this.lastX, f2 - this.lastY);
    this.lastX = f1;
    this.lastY = f2;
    if (l < this.nDureeAnimation)
    {
      this.view.getPostHandler().post(this);
    }
    else
    {
      PointF localPointF = this.view.getBoundsCorrection();
      if ((localPointF.x != 0.0F) || (localPointF.y != 0.0F)) {
        this.view.clampTranslation(localPointF.x, localPointF.y);
      }
    }
  }
  
  TranslateAnimator(ZoomableImageView view, int nDureeAnimation, long lDepartAnimation, float fDeplacementX, float fDeplacementY)
  {
    this.view = view;
    this.nDureeAnimation = nDureeAnimation;
    this.lDepartAnimation = lDepartAnimation;
    this.fDeplacementX = fDeplacementX;
    this.fDeplacementY = fDeplacementY;
    this.lastX = 0.0F;
    this.lastY = 0.0F;
  }
}
