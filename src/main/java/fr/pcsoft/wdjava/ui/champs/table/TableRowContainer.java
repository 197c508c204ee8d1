/*
 * Base horizontal row that floats inside the table view, coloured and sized from the table's
 * odd-cell style and cell height. attachAt adds the row to the table view, or makes it visible
 * again, and detach hides it as GONE; both refresh the table's layout state. The back key is
 * routed to onBackPressed, which subclasses override. After the children are drawn, the table's
 * grid lines are painted along the right and bottom edges.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.thread.UiThread;

abstract class TableRowContainer extends LinearLayout implements View.OnKeyListener {
    final WDTable table;

    protected boolean onBackPressed() {
        return false;
    }

    public void onRecycle() {
    }

    TableRowContainer(WDTable t, Context context) {
        super(context);
        this.table = t;
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        setBackgroundColor(t.getOddCellBackgroundColor());
        setMinimumHeight(t.getCellHeight());
    }

    public void attachAt(int p_iIndex) {
        if (getParent() == null) {
            // When the layout state is inactive, the table view is switched to a software layer
            // before the row is added.
            if (isLocked()) {
                DrawableCache.getInstance().applySoftwareLayer(this.table.tableView);
            }
            // Width is the smaller of the cell width and the table view's inner width. For
            // example, cell width 400 with a view of 360 and padding of 10 on each side gives 340;
            // the height wraps its content.
            this.table.tableView.addView(this, p_iIndex, new LinearLayout.LayoutParams(Math.min(this.table.getCellWidth(), (this.table.tableView.getWidth() - this.table.tableView.getPaddingLeft()) - this.table.tableView.getPaddingRight()), -2));
            this.table.layoutState.refresh();
        } else if (getVisibility() != 0) {
            setVisibility(0);
            this.table.layoutState.refresh();
        }
    }

    public void detach() {
        if (isShown()) {
            // 8 is View.GONE; before Lollipop, a refresh task is also posted to the main handler.
            setVisibility(8);
            if (!DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP)) {
                UiThread.getMainHandler().post(new DetachRefreshTask(this));
            }
            this.table.layoutState.refresh();
        }
    }

    protected final boolean isLocked() {
        return !this.table.layoutState.isActive();
    }

    protected final int getTextColor() {
        return this.table.getOddCellTextColor();
    }

    @Override
    public final boolean isShown() {
        return getVisibility() == 0;
    }

    @Override
    public boolean onKey(View p_view, int p_iKeyCode, KeyEvent p_event) {
        // 4 is KeyEvent.KEYCODE_BACK. Other keys return false and pass on, and back events of any
        // action go to onBackPressed.
        if (p_iKeyCode != 4) {
            return false;
        }
        return onBackPressed();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (this.table.verticalLinePaint != null) {
            // The line is inset by half the stroke width, at least 1 pixel, to stay inside the
            // row; for example, a stroke of 4 on a width of 200 gives x 198.
            int x = width - ((int) Math.max(1.0f, this.table.verticalLinePaint.getStrokeWidth() / 2.0f));
            canvas.drawLine((float) x, 0.0f, (float) x, (float) height, this.table.verticalLinePaint);
        }
        if (this.table.horizontalLinePaint != null) {
            int y = height - ((int) Math.max(1.0f, this.table.horizontalLinePaint.getStrokeWidth() / 2.0f));
            canvas.drawLine(0.0f, (float) y, (float) width, (float) y, this.table.horizontalLinePaint);
        }
    }
}
