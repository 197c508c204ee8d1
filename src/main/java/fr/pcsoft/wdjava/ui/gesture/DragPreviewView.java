package fr.pcsoft.wdjava.ui.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.view.DirectDrawView;

/**
 * Apercu du glissement d'un element, affiche pendant un deplacement
 * (drag &amp; drop).
 * <p>
 * L'apercu est une {@link ImageView} ajoutee directement au
 * {@link WindowManager}, et donc au-dessus de tout le reste de l'affichage.
 */
final class DragPreviewView extends ImageView {

  /**
   * Parametres de positionnement de la vue dans le {@link WindowManager}.
   */
  private WindowManager.LayoutParams layoutParams = null;

  /**
   * Retire l'apercu de l'ecran et libere le bitmap qu'il utilisait.
   */
  public final void release()
  {
    final Drawable drawable = getDrawable();
    if( drawable != null && drawable instanceof BitmapDrawable )
    {
      drawable.setCallback(null);
      unscheduleDrawable(drawable);
      final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
      if( bitmap != null )
      {
        bitmap.recycle();
      }
    }
    if( getParent() != null )
    {
      final WindowManager windowManager = getWindowManager();
      if( windowManager != null )
      {
        windowManager.removeView(this);
      }
    }
  }

  /**
   * Deplace l'apercu a la position indiquee (coordonnees en pixels).
   *
   * @param pX
   *          la coordonnee X cible.
   * @param pY
   *          la coordonnee Y cible.
   */
  public final void moveTo(int pX, int pY)
  {
    layoutParams.x = pX;
    layoutParams.y = pY;
    final WindowManager windowManager = getWindowManager();
    if( windowManager != null )
    {
      windowManager.updateViewLayout(this, layoutParams);
    }
  }

  /**
   * Constructeur : cree l'apercu a partir d'un instantane de la vue deplacee.
   *
   * @param pTargetView
   *          la vue a "clonner" pour l'apercu.
   */
  DragPreviewView(View pTargetView)
  {
    super(pTargetView.getContext());

    final Bitmap bitmap = captureView(pTargetView);
    DebugChecks.assertNull(bitmap, lookupNames[0]);
    if( bitmap != null )
    {
      setImageBitmap(bitmap);
    }
    if( DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN) )
    {
      setImageAlpha(128);
    }
    else
    {
      setAlpha(128);
    }
  }

  /**
   * Capture le contenu d'une vue dans un bitmap (pour en faire l'apercu).
   *
   * @param pView
   *          la vue a capturer.
   *
   * @return le bitmap de la vue, <code>null</code> si la capture est
   *         impossible.
   */
  private Bitmap captureView(final View pView)
  {
    final Bitmap bitmap;

    if( pView instanceof DirectDrawView )
    {
      final int width = pView.getWidth();
      final int height = pView.getHeight();

      if( width > 0 && height > 0 )
      {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pView.draw(new Canvas(bitmap));
      }
      else
      {
        bitmap = null;
      }
    }
    else
    {
      boolean backupCacheEnabled = pView.isDrawingCacheEnabled();
      pView.setDrawingCacheEnabled(true);
      try
      {
        pView.destroyDrawingCache();
        bitmap = Bitmap.createBitmap(pView.getDrawingCache());
      }
      finally
      {
        pView.setDrawingCacheEnabled(backupCacheEnabled);
      }
    }

    return bitmap;
  }

  /**
   * Affiche l'apercu a la position indiquee, en l'ajoutant au window manager.
   *
   * @param pX
   *          la coordonnee X d'affichage.
   * @param pY
   *          la coordonnee Y d'affichage.
   */
  public final void show(int pX, int pY)
  {
    // If we are already in view, simply return
    if( getParent() != null )
    {
      return;
    }

    layoutParams = new WindowManager.LayoutParams();
    final WindowManager.LayoutParams lp = layoutParams;
    lp.gravity = Gravity.TOP | Gravity.LEFT;
    lp.x = pX;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.format = PixelFormat.TRANSLUCENT;
    lp.windowAnimations = 0;
    lp.y = pY;
    lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    setLayoutParams(lp);
    final WindowManager windowManager = getWindowManager();
    if( windowManager != null )
    {
      windowManager.addView(this, layoutParams);
    }
  }

  private WindowManager getWindowManager()
  {
    return (WindowManager)ActiviteUtils.getCurrentActivity().getSystemService(lookupNames[1]);
  }

  private static final String[] lookupNames = { decryptString(toXorChars(""))
                                              , decryptString(toXorChars(""))
                                              };

  final public int getPositionY()
  {
    return layoutParams.y;
  }

  final public int getPositionX()
  {
    return layoutParams.x;
  }

  public final void clearLayoutParams()
  {
    layoutParams = null;
  }

  // Dechiffre une chaine masquee par XOR.
  private static String decryptString(char[] s) {
    final int length = s.length;
    for(int index = 0; length > index; ++index)
    {
    int as[]={69,76,47,15,115};
    s[index] = (char)(s[index] ^ as[index % 5]);
    }
    return new String(s).intern();
  }

private static char[] toXorChars(String str) {
  final char as[]=str.toCharArray();
  if(as.length == 1) as[0]^=0x73;
  return as;
}
}
