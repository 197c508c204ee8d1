/*
 * Linear container view for a disposition field that can paint a frame behind its children.
 * setBorder stores the frame and insets the content by its thickness. dispatchDraw then paints the
 * stored frame, and clearBorder stops that painting.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Layout linéaire des champs disposition, dessinant optionnellement leur cadre.
 */
public final class BorderedLinearLayout extends LinearLayout {
    private Border border = null;
    final WDChampDisposition owner;

    public BorderedLinearLayout(WDChampDisposition champDisposition, Context context) {
        super(context);
        this.owner = champDisposition;
    }

    public final void setBorder(Border b) {
        if (b != null) {
            int iEpaisBordure = b.getThickness();
            if (iEpaisBordure > 0) {
                // With a 3 px border, 3 px of padding on every side keeps children off the frame;
                // a null or zero-thickness border leaves the current padding unchanged.
                setPadding(iEpaisBordure, iEpaisBordure, iEpaisBordure, iEpaisBordure);
            }
        }
        border = b;
    }

    public void clearBorder() {
        border = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // On dessine si besoin le cadre autours
        if (border != null) {
            border.drawBackground(canvas, this, null);
        }
        // Drawing the frame first means the children are painted over it.
        super.dispatchDraw(canvas);
    }
}
