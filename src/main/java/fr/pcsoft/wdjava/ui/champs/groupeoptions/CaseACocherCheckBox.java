/*
 * A CheckBox that routes key, touch, draw and check handling to its WDCaseACocher owner, while the
 * OptionRenderer methods give the owner the plain CheckBox behaviour back. Its left padding grows
 * for a custom image on the left, and detaching it stops the owner's popup animation when the
 * option is animated.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class CaseACocherCheckBox extends CheckBox implements OptionRenderer {
  final WDCaseACocher owner;

  public CaseACocherCheckBox(final WDCaseACocher caseACocher,final Context pContext) {
    super(pContext);
    owner=caseACocher;
    // With the default background removed, the box has no background drawable of its own.
    setBackgroundDrawable(null);
  }

  /**
   * @see android.widget.TextView#getCompoundPaddingLeft()
   */
  @SuppressWarnings("deprecation")
  @Override
  public int getCompoundPaddingLeft() {
    int left=super.getCompoundPaddingLeft();

    // A partir de Jelly Bean, on rajoute un peu de marge a gauche lorsqu'on utilise 
    // une image perso placee a gauche
    if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN) && owner.group.isUseCustomImageForOptions() && !owner.group.isCocheADroite())
       left+=DisplayUtils.PX_5DP;
    return left;
  }

  /**
   * @see android.view.View#dispatchKeyEvent(android.view.KeyEvent)
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return owner.dispatchKeyEventEx(this,event);
  }

  /**
   * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return owner.dispatchTouchEventEx(this,event);
  }

  /**
   * @see fr.pcsoft.wdjava.ui.champs.groupeoptions.OptionRenderer#superSetChecked(boolean)
   */
  @Override
  public void superSetChecked(boolean activated) {
    // Calls CheckBox.setChecked directly, skipping the override below that routes to the owner.
    super.setChecked(activated);
  }

  /**
   * @see fr.pcsoft.wdjava.ui.champs.groupeoptions.OptionRenderer#onKeyEvent(android.view.KeyEvent)
   */
  @Override
  public boolean onKeyEvent(KeyEvent event) {
    // Gives the owner the CheckBox key handling that dispatchKeyEvent above replaces.
    return super.dispatchKeyEvent(event);
  }

  /**
   * @see android.view.View#onDraw(android.graphics.Canvas)
   */
  @Override
  protected void onDraw(final Canvas canvas) {
    owner.onDrawEx(this,canvas);
  }

  /**
   * @see fr.pcsoft.wdjava.ui.champs.groupeoptions.OptionRenderer#superOnDraw(android.graphics.Canvas)
   */
  @Override
  public void superOnDraw(final Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * @see android.view.View#onDetachedFromWindow()
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Both conditions are needed, since popup may be null even when the option is animated.
    if(owner.animated && owner.popup!=null)
      owner.popup.stopAnimation();
  }

  /**
   * @see fr.pcsoft.wdjava.ui.champs.groupeoptions.OptionRenderer#superDispatchTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean superDispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  /**
   * @see android.widget.Checkable#setChecked(boolean)
   */
  @Override
  public void setChecked(boolean checked) {
    // CompoundButton sets its first state from its constructor, before the option is known
    if(owner==null) { super.setChecked(checked); return; }
    // Once the owner is set, every change goes to setCheckedEx together with this view.
    owner.setCheckedEx(this,checked);
  }

}
