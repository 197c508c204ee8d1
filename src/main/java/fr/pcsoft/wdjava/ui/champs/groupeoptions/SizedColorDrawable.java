/*
 * A ColorDrawable whose intrinsic width and height are taken from the owner's popup background
 * drawable rather than from the color itself.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

class SizedColorDrawable extends ColorDrawable {
  final OptionGroupBase owner;

  /**
   * @see android.graphics.drawable.ColorDrawable#getIntrinsicHeight()
   */
  @Override
  public int getIntrinsicHeight() {
    // With no popup, or no background drawable set on it yet, both sizes report 0.
    Drawable drawable=owner.popup!=null?owner.popup.getBackgroundDrawable():null;
    return drawable!=null?drawable.getIntrinsicHeight():0;
  }

  /**
   * @see android.graphics.drawable.ColorDrawable#getIntrinsicWidth()
   */
  @Override
  public int getIntrinsicWidth() {
    Drawable drawable=owner.popup!=null?owner.popup.getBackgroundDrawable():null;
    return drawable!=null?drawable.getIntrinsicWidth():0;
  }

  SizedColorDrawable(final OptionGroupBase pOptionGroupBase,final int color) {
    super(color);
    owner=pOptionGroupBase;
  }

}
