/*
 * Draws one repeated-zone row onto a canvas handed in by the RepaintScheduler, in this order:
 * background, fields, then separator and border. While the zone is editing with editor type 1 on
 * the row being drawn, the edited field's view is skipped, except for image fields.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.image.WDImageRepeatedZR;
import fr.pcsoft.wdjava.ui.render.ChampRenderInfo;

public class EditingChampZRContainer extends ChampZRContainer
{
   private boolean suppressEditedChild=false;

   void drawItem(Canvas canvas,int position,boolean hasHSep,int childVPos,int viewPosition)
   {
      // Background, separator and border are drawn unless a custom renderer reports a custom
      // background.
      boolean hasBackground=scheduler.customRenderer!=null?!scheduler.customRenderer.isCustomBackground():true;
      if (hasBackground)
         scheduler.drawRowBackground(canvas,position,scheduler.rowBackground,hasHSep,childVPos,viewPosition);

      ChampRenderInfo info=scheduler.customRenderer!=null?scheduler.customRenderer.getRenderInfo(scheduler.zone.convertirIndiceModeleVersVue(position)):null;
      // When a custom renderer's info reports the row as already drawn, the field drawing is
      // skipped entirely.
      if (info==null || !info.isDrawn())
      {
         // le champ en cours d'édition n'est pas dessiné dans la ligne éditée
         if (scheduler.zone.isEditing() && scheduler.zone.getEditor().getEditorType()==1 && scheduler.zone.convertirIndiceVueVersModele(scheduler.zone.getEditor().getCurrentPosition())==position)
         {
            suppressEditedChild=true;
            // The finally block clears the flag, so an exception inside draw cannot keep the field
            // hidden on later rows.
            try {draw(canvas);} finally {suppressEditedChild=false;}
         }
         else
            draw(canvas);
      }

      if (hasBackground)
      {
         scheduler.drawRowSeparator(canvas,childVPos,viewPosition);
         scheduler.drawRowBorder(canvas,childVPos,viewPosition);
      }
   }

   public EditingChampZRContainer(RepaintScheduler scheduler,Context context)
   {
      super(scheduler,context);
   }

   /**
    * Reads the editor's edited field for every child, so the zone needs an editor whenever this
    * container draws. Returning false skips the child.
    */
   @Override
   protected boolean drawChild(Canvas canvas,View child,long drawingTime)
   {
      final ChampAnchorable curChamp=scheduler.zone.getEditor().getEditedChamp();
      if (suppressEditedChild && child==curChamp.getCompConteneur())
         if (!(curChamp instanceof WDImageRepeatedZR))
            return false;
      return super.drawChild(canvas,child,drawingTime);
   }
}
