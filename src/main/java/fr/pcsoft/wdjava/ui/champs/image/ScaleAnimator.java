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
  
  ScaleAnimator(ZoomableImageView paramZoomableImageView, int paramInt, long paramLong, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    this.view = paramZoomableImageView;
    this.nDureeAnimation = paramInt;
    this.lDepartAnimation = paramLong;
    this.fEchelleDepart = paramFloat1;
    this.fPasParMs = paramFloat2;
    this.fCentreX = paramFloat3;
    this.fCentreY = paramFloat4;
  }
  
  @Override
  public void run()
  {
    long l = Math.min(this.nDureeAnimation, System.currentTimeMillis() - this.lDepartAnimation);
    this.view.zoomAt(this.fEchelleDepart + this.fPasParMs * l, this.fCentreX, this.fCentreY);
    if (l < this.nDureeAnimation) {
      this.view.getPostHandler().post(this);
    }
  }
}
