/*
 * Zooms linearly around a fixed point: each run computes the scale from the elapsed time, then
 * reposts itself on the view's handler until the duration has passed.
 */
package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Anime le zoom de la vue, de l'échelle de départ vers l'échelle voulue, autour d'un point.
 */
class ScaleAnimator
  implements Runnable
{
  final ZoomableImageView view;
  final int nDureeAnimation;
  final long lDepartAnimation;
  final float fEchelleDepart;
  final float fPasParMs;
  final float fCentreX;
  final float fCentreY;
  
  ScaleAnimator(ZoomableImageView view, int nDureeAnimation, long lDepartAnimation, float fEchelleDepart, float fPasParMs, float fCentreX, float fCentreY)
  {
    this.view = view;
    this.nDureeAnimation = nDureeAnimation;
    this.lDepartAnimation = lDepartAnimation;
    this.fEchelleDepart = fEchelleDepart;
    this.fPasParMs = fPasParMs;
    this.fCentreX = fCentreX;
    this.fCentreY = fCentreY;
  }
  
  @Override
  public void run()
  {
    // Capping the elapsed time makes the last frame land exactly on the target. For example, start
    // 1, step 0.001 and duration 500 end at scale 1.5.
    long l = Math.min(this.nDureeAnimation, System.currentTimeMillis() - this.lDepartAnimation);
    this.view.zoomAt(this.fEchelleDepart + this.fPasParMs * l, this.fCentreX, this.fCentreY);
    if (l < this.nDureeAnimation) {
      this.view.getPostHandler().post(this);
    }
  }
}
