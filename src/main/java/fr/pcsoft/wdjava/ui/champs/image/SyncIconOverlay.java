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
  
  public final void draw(Canvas paramCanvas, int paramInt1, int paramInt2)
  {
    if (this.syncIcon != null)
    {
      int i = DisplayUtils.PX_5DP;
      int j = this.syncIcon.getIntrinsicWidth() + 2 * i;
      int k = this.syncIcon.getIntrinsicHeight() + 2 * i;
      if ((j <= paramInt1) && (k <= paramInt2))
      {
        int m = (paramInt1 - j) / 2;
        int n = (paramInt2 - k) / 2;
        drawBox(paramCanvas, m, n, j, k);
        m += i;
        n += i;
        this.syncIcon.setBounds(m, n, m + this.syncIcon.getIntrinsicWidth(), n + this.syncIcon.getIntrinsicHeight());
        this.syncIcon.draw(paramCanvas);
      }
    }
  }
}
