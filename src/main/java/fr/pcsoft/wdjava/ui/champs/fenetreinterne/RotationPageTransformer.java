/*
 * Page transformer for the field's pager that shows neighbouring pages as a card flipping in
 * place. The field's swipe direction picks the axis. Pages within one page of the centre are
 * pinned over the centre, scaled down and rotated. Only the page nearer than half a page is
 * visible.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class  RotationPageTransformer implements ViewPager.PageTransformer
{
   final WDChampFenetreInterneExt champ;
   
   private  RotationPageTransformer(WDChampFenetreInterneExt _c)
   {
      champ = _c;
      
   }

   /**
    * The access argument is not stored; only the field is kept.
    */
   RotationPageTransformer(WDChampFenetreInterneExt _c, ConstructeurAcces acces)
   {
      this(_c);
   }


 
   @Override
   public void transformPage(View view, float position) 
   {
      final float normalizedposition;
      
      // Pages further than one page from the centre are left as they are.
      if (position >= -1 && position <=1)
      {
         // 1 at the centre, 0 one full page away; e.g. position 0.25 gives 0.75.
         normalizedposition = 1F - Math.abs(position);

         view.setCameraDistance(DisplayUtils.unitToPxIntDefault(2000.0F, 2));   
      
         double posValue = position;
         
         // Exactly one of two adjacent pages has |position| < 0.5, so the flip never shows both
         // faces at once.
         if ( posValue < 0.5 &&  posValue > -0.5)
            view.setVisibility(View.VISIBLE);
         else
            view.setVisibility(View.INVISIBLE);
         
         ViewGroup parent = (ViewGroup) view.getParent();
         
         float scaleFactor;
         
         if(champ.isBalayageVertical())
         {
            // Cancels the pager's own scroll offset so every page stays drawn at the same place.
            view.setTranslationY(parent.getScrollY() - view.getTop());
            
            // The exact positions 0 and 1 keep full size; elsewhere the page shrinks with its
            // distance, e.g. 0.75 at position 0.25.
            if(position == 0 || position == 1)
               scaleFactor =1F;
            else
               scaleFactor = normalizedposition;
                
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Position 0.25 gives -180*1.75 = -315 degrees, -0.25 gives 315; position 0 gives 360,
            // a full turn that looks unrotated.
            if(position > 0)
               view.setRotationX(-180 * (normalizedposition + 1));
            else
               view.setRotationX(180 *  (normalizedposition + 1));
            
         }
         else 
         {
            // Same pinning as the vertical case, on the horizontal axis.
            view.setTranslationX(parent.getScrollX() - view.getLeft());
            
            if(position == 0 || position == 1)
               scaleFactor = 1F;
            else
               scaleFactor = normalizedposition;
                
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Mirrors the vertical case around the Y axis.
            if(position > 0)
               view.setRotationY(-180 * (normalizedposition + 1));
            else
               view.setRotationY(180 * (normalizedposition+1));
         }
      }      
   }
   
}
