/*
 * Holds the views of a repeated zone's fields in a container that starts invisible and swallows
 * layout and invalidation requests, so changes in its children do not propagate upward. The
 * RepaintScheduler passed in owns it, and relayout is the way to ask for a real layout pass.
 * Bottom padding reserves room for the zone's horizontal separator stroke.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

public class ChampZRContainer extends ChampContainerView
{
   private static final String debugTag=decrypt(stringToChars(""));
   /**
    * Subclasses also use it to draw row backgrounds, separators and borders.
    */
   final RepaintScheduler scheduler;

   public ChampZRContainer(RepaintScheduler scheduler,Context context)
   {
      super(context);
      this.scheduler=scheduler;
      setVisibility(View.INVISIBLE);
      setBackgroundDrawable(null);
      Paint p=scheduler.zone.getPaintHorizontalSeparator();
      if (p!=null)
      {
         // The stroke width is truncated, so a separator paint 2.5 wide gives 2 pixels of bottom
         // padding.
         int hgt=(int)p.getStrokeWidth();
         setPadding(0,0,0,hgt);
      }
   }

   public void addChamps(Iterator<ChampAnchorable> iterateurChamp)
   {
      // Runs a debug check on the current child count, then attaches each field's container view
      // in iterator order.
      DebugChecks.assertNotEqualsLong(getChildCount(),0,debugTag);
      while (iterateurChamp.hasNext())
         ajouterVueChamp(iterateurChamp.next().getCompConteneur());
   }

   public void relayout()
   {
      // Calls the superclass directly because this class's own requestLayout override does
      // nothing; within this class, this is the only path to a real layout request.
      super.requestLayout();
   }
   
   /*
    * Ces méthodes empêchent la propagation des demandes de layout et d'invalidation
    */
   @Override
   public void forceLayout(){}
   @Override
   public void requestLayout(){}
   public void clearState(){}
   @Override
   public void invalidate(){}
   @Override
   public void invalidate(int l, int t, int r, int b){}
   @Override
   public void invalidate(Rect dirty){}
   @Override
   public ViewParent invalidateChildInParent(int[] location,Rect dirty){return null;}
   @Override
   public void invalidateDrawable(Drawable drawable){}

   // ------------------------------------------------------------------
   // Décryptage des chaînes
   // ------------------------------------------------------------------

   private static String decrypt(char[] string)
   {
      int j;
      for (int i = 0, c = string.length; c>i; ++i)
      {
         char chht;
         // Each character is XORed with a key picked by its index modulo 5, so the keys repeat
         // every five characters.
         switch (i%5)
         {
            case 0: j = 22; break;
            case 1: j = 67; break;
            case 2: j = 106; break;
            case 3: j = 100; break;
            default: j = 69;
         }
         chht = string[i];
         chht^=j;
         string[i]=chht;
      }
      return new String(string).intern();
   }

   private static char[] stringToChars(String s)
   {
      char[] e = s.toCharArray();
      int c=e.length;
      // A one-character input is XORed here once, and then again in decrypt.
      if (c==1)
      {
         char ch=e[0];
         ch^=69;
         e[0]=ch;
      }
      return e;
   }
}
