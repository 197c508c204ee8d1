/*
 * A container view for a WDInterrupteur. When the view has no background of its own, it lets the
 * owner's backgroundPainter paint one underneath its children before they draw.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

class InterrupteurView extends ChampContainerView {
  final WDInterrupteur owner;

  /**
   * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if(getBackground()==null && owner.backgroundPainter!=null)
      owner.backgroundPainter.drawBackground(canvas,this,null);
    super.dispatchDraw(canvas);
  }

  InterrupteurView(final WDInterrupteur interrupteur,final Context pContext) {
    super(pContext);
    owner=interrupteur;
  }

}
