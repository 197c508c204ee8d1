package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RadioGroup;

class SelecteurRadioGroup extends RadioGroup {
  final WDSelecteur owner;

  /**
   * @see android.widget.LinearLayout#dispatchDraw(android.graphics.Canvas)
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if(getBackground()==null && owner.backgroundPainter!=null)
      owner.backgroundPainter.drawBackground(canvas,this,null);
    super.dispatchDraw(canvas);
  }

  /**
   * @see android.widget.LinearLayout#onLayout(boolean,
   *      int, int, int, int)
   */
  @Override
  protected void onLayout(boolean changed,int l,int t,int r,int b) {
    // Pas de layout automatique des options
  }

  /**
   * @see android.widget.LinearLayout#onMeasure(int,
   *      int)
   */
  @Override
  protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
    // On impose la taille obtenue par le layout
    setMeasuredDimension(getLayoutParams().width,getLayoutParams().height);
  }

  SelecteurRadioGroup(final WDSelecteur selecteur,final Context pContext) {
    super(pContext);
    owner=selecteur;
  }

}
