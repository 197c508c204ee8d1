package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import fr.pcsoft.wdjava.ui.animation.PopupUpdateBase;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;

final class OptionPopupWindow extends PopupWindow {
  final OptionGroupBase owner;
  private final int animationDuration = 300; 
  private PopupUpdateBase animator; 
  private Drawable backgroundDrawable = null;  
  private int[] location = new int[2];

  private ImageView imageView;  
  
  /*
   * Positionne le popup la ou il faut par rapport à la case à cocher
   */
  private void positionPopup() {
      final View view = owner.getComposant();
      view.getLocationOnScreen(location); 
      final Rect realBounds = backgroundDrawable.getBounds();
      
      // On applique le decalage de la case à cocher par rapport à son context
      if (owner.group.isCocheADroite()) {
          location[0] += view.getWidth() - realBounds.width();
      }
      else {
          location[0] += realBounds.left;
      }
      
      // On applique le decalage vertical de l'image
      location[1] += realBounds.top;        
  }
  
  
  /**
   * Constructeur.
   */
  public OptionPopupWindow(OptionGroupBase cocheur,final Context pContext) {
    super(pContext);
    owner=cocheur;

    // Fond transparent
    setBackgroundDrawable(new ColorDrawable(0));
    setTouchable(false);
    setFocusable(false);
    setOutsideTouchable(false);
    // On definit pas d'animation, on va se la gérer nous même
    setAnimationStyle(0);
    setClippingEnabled(false);
    // On la positionne en WRAP_CONTENT
    setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    imageView = new ImageView(pContext);
    setContentView(imageView);

    animator = new OptionPopupAnimator(this,animationDuration,imageView,cocheur);
  }

   /**
   * Affiche l'image du popup.
   */
  public final void showPopup(final Drawable imageToShow,final Drawable imageToRemove,final boolean withEffect) {
      final Drawable drawable= CanvasUtils.prepareDrawable(imageToShow);  
      final Drawable drawableToRemove = CanvasUtils.prepareDrawable(imageToRemove);        
      
      backgroundDrawable = drawable;

      imageView.setImageDrawable(drawable);
      animator.setImmediate(!withEffect);

      positionPopup();
      final CompoundButton btn=owner.getComposant();
      // Position absolue a l'ecran
      showAtLocation(btn, Gravity.NO_GRAVITY, location[0], location[1]);
      
      animator.setOption(owner);
      animator.start(drawableToRemove);
  }

  /**
   * Ferme le pop-up.
   */
  public void dismissPopup() {
    dismiss();

    // On libere l'image
    imageView=null;
    
    if (animator != null) {
        animator.release();
        animator = null;
    }
    backgroundDrawable = null;
  }

  public final Drawable getBackgroundDrawable() {
    return backgroundDrawable;
  }
  
  public void stopAnimation() {
      if (animator != null) {
          animator.stop();
      }
  }

  public final PopupUpdateBase getAnimator() {
    return animator;
  }
  

  /** Position of the popup on the screen. */
  static int[] getLocation(OptionPopupWindow popup) {
    return popup.location;
  }

  /** Places the popup again by its check box. */
  static void positionPopup(OptionPopupWindow popup) {
    popup.positionPopup();
  }
}
