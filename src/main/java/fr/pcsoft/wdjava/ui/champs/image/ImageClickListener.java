/*
 * Runs the image control's click code on a click, unless the control blocks touch events or
 * clickState shows the touch turned into another gesture.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.View;

class ImageClickListener
  implements View.OnClickListener
{
  final WDChampImage champ;
  
  ImageClickListener(WDChampImage paramWDChampImage)
  {
    this.champ = paramWDChampImage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.champ.isBloqueTouchEvent()) {
      return;
    }
    if (this.champ.clickState == 0) {
      this.champ.appelPCode_TLM(18, 11);
    }
  }
}
