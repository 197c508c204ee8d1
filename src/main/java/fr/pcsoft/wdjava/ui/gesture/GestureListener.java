package fr.pcsoft.wdjava.ui.gesture;

/**
 * Reçoit les gestes faits sur une vue manipulable (défilement, lancer, double tape, pincement).
 */
public interface GestureListener
{
  void onScroll(int dx, int dy);
  
  void onFling(int velocityX, int velocityY);
  
  void onDoubleTap(int x, int y);
  
  void onScale(float span, float focusX, float focusY, float scaleFactor);
}
