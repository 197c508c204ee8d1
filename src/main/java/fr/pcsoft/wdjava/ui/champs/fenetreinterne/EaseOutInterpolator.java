/*
 * Quintic ease-out curve that moves fast at first and slows as the animation nears its end.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator
{

   public EaseOutInterpolator()
   {
   }

   @Override
   public float getInterpolation(float f)
   {
      // Shifts the input so that the curve computes (f-1)^5 + 1: f=0 gives 0, f=0.5 gives 0.96875,
      // f=1 gives 1.
      f -= 1.0F;
      return f * f * f * f * f + 1.0F;
   }

}
