/*
 * An Android gauge field that owns a GaugeView for drawing and an optional GaugeAnimator for
 * moving the displayed value. createView builds the view, and the color, image and border hooks
 * push settings into it, so those hooks need the view to exist. A value change repaints the gauge
 * and may start an animation toward the new value. For a non-repeated gauge in an open window, a
 * change made on the main thread also pauses the UI. release tears down both the view and the
 * animator.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ParentContainer;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.utils.UiPauser;

public class WDJauge
  extends WDAbstractJauge
{
  /**
   * Set by createView and cleared by release. The apply hooks read it without a null check, so
   * they need it to exist.
   */
  GaugeView        gaugeView;
  /**
   * Stays null unless animation mode 21 is enabled. A settings change replaces it rather than
   * reusing it.
   */
  GaugeAnimator animator = null;

  public WDJauge()
  {
  }

  public WDJauge(ChampParams champParams)
  {
    super(champParams);
  }

  @Override
  public void release()
  {
    super.release();
    // Both the view and any animator are released and then nulled, so a second release finds
    // nothing left to tear down.
    if(null!=gaugeView)
    {
      gaugeView.release();
      gaugeView = null;
    }
    if(null!=animator)
    {
      animator.cancel();
      animator=null;
    }
  }

  @Override
  public void setCouleurJauge(int couleur)
  {
    setCouleur(couleur);
  }

  @Override
  protected View createView(Context contexte)
  {
    gaugeView = new GaugeView(this,contexte);
    return gaugeView;
  }

  public final void setParamJauge(int valeurMin,
                                  int valeurMax,
                                  int valeurPosition,
                                  boolean verticale,
                                  boolean isRegionReactive)
  {
    minValue = valeurMin;
    // A maximum not above the minimum falls back to 100. For example, min 0 with max 0 gives the
    // range [0, 100]. Both fields are written directly, not through setters.
    maxValue = (valeurMax<=valeurMin?100:valeurMax);
    setValeurInitiale(valeurPosition);
    setOrientation(verticale);
  }

  public final void setStyleJauge(int couleurBarre,
                                  int styleIncrement,
                                  int centrage,
                                  int couleurFond,
                                  boolean transparent)
  {
    setCouleur(couleurBarre);
    setCouleurFond(couleurFond);
  }


  @Override
  public View getCompPrincipal()
  {
    return gaugeView;
  }

  @Override
  protected void applyProgressImage(Drawable image)
  {
    gaugeView.setProgressImage(image);
  }

  @Override
  protected void applyBackgroundImage(Drawable image)
  {
    gaugeView.setBackgroundDrawable(image);
  }

  @Override
  public WDEntier4 getCouleurJauge()
  {
    return getCouleur();
  }

  @Override
  protected void appliquerCadreInterne(Border cadre)
  {
    gaugeView.setCadre(cadre);
  }

  @Override
  protected void setParamAnimationChamp(int iIndiceModeAnimation, int animationActive, int nbMillisecondes)
  {
    // Only animation mode 21 concerns the gauge; every other mode is ignored here.
    if(21 == iIndiceModeAnimation)
    {
      // Any existing animator is cancelled first. New settings therefore always get a fresh
      // animator, and disabling animation simply leaves the field null.
      if(null!=animator)
      {
        animator.cancel();
        animator=null;
      }
      if(0!=animationActive)
      {
        // default animation duration
        if(0==nbMillisecondes)
        {
          nbMillisecondes = 300;
        }
        animator = new GaugeAnimator(this);
        animator.setDuration(nbMillisecondes);
      }
    }
  }

  @Override
  protected void onBoundsChanged(int w,int h)
  {
    super.onBoundsChanged(w,h);
    // Redraws after the parent class has applied the new size.
    repaintInUIThread();
  }
  @Override
  protected void onValueChanged(int newPosition,boolean isVerticale)
  {
    // A gauge inside a ParentContainer skips both the animation and the pause.
    boolean isJaugeRepetee = getParentOfType(ParentContainer.class)!=null;
    // Animation needs an active animator and a shown view in an open, displayed window.
    if (animator!=null &&
            animator.isActive()
        && gaugeView.isShown() && fenetre!=null && fenetre.estOuverteEtAffichee() && !isJaugeRepetee)
    {
      // A running animation is stopped, so the new one heads for the latest value from whatever
      // currentValue it had reached.
      if ( animator.isRunning())
      {
        animator.stop();
      }
      // Gaps of one unit or less are not animated. For example, currentValue 40 with value 41
      // starts nothing, while 40 with 45 starts the animator.
      if( Math.abs(currentValue-value) > 1 )
      {
        animator.setTargetValue(value);
        animator.start(0);
      }
    }
    repaintInUIThread();
    super.onValueChanged(newPosition,isVerticale);
    if (!isJaugeRepetee && fenetre!=null && fenetre.estOuverteEtAffichee())
    {
      // The pause runs only on the main thread, after the repaint request and the parent class's
      // notification.
      if (UiThread.isMainThread())
      {
        UiPauser.pause();
      }
    }
  }
  @Override
  protected void appliquerCouleur(int couleur)
  {
    // Field colors are converted to Android color ints before they reach the view.
    gaugeView.setProgressColor(ColorConverter.toAndroidColor(couleur));
  }

  @Override
  protected void appliquerCouleurFond(int couleurFond)
  {
    int couleur = ColorConverter.toAndroidColor(couleurFond);
    gaugeView.setBackgroundColor(couleur);
  }

  @Override
  protected void appliquerTransparent()
  {
    // Zero is the fully transparent Android ARGB color, which hides the bar.
    gaugeView.setProgressColor(0);
  }

  @Override
  protected void appliquerCouleurFondTransparent()
  {
    // Zero is the fully transparent Android ARGB color, which clears the background.
    gaugeView.setBackgroundColor(0);
  }
}
