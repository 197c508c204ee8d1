/*
 * Draws the platform sync icon centered in a rounded box padded by 5 dp on each side, and draws
 * nothing when the icon is missing or the padded box does not fit the given area.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.RoundRectPaint;

final class SyncIconOverlay
  extends RoundRectPaint
{
  Drawable syncIcon = ApplicationManager.getInstance().getResources().getDrawable(android.R.drawable.ic_popup_sync);
  
  public final void draw(Canvas canvas, int width, int height)
  {
    if (this.syncIcon != null)
    {
      int i = DisplayUtils.PX_5DP;
      int j = this.syncIcon.getIntrinsicWidth() + 2 * i;
      int k = this.syncIcon.getIntrinsicHeight() + 2 * i;
      // If the icon is 48 px and the padding 10 px, the box is 68 px; in a 200 by 100 area it
      // starts at (66, 16) and the icon at (76, 26).
      if ((j <= width) && (k <= height))
      {
        int m = (width - j) / 2;
        int n = (height - k) / 2;
        drawBox(canvas, m, n, j, k);
        m += i;
        n += i;
        this.syncIcon.setBounds(m, n, m + this.syncIcon.getIntrinsicWidth(), n + this.syncIcon.getIntrinsicHeight());
        this.syncIcon.draw(canvas);
      }
    }
  }
}
