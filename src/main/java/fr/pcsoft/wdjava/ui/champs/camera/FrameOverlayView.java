/*
 * Draws the decode frame over the camera preview, reading the frame rectangle from the owning
 * camera field on every draw. When the owner's frame mode asks for it, the area outside the frame
 * is dimmed first. Red L-shaped marks are then drawn at the frame's four corners.
 */
package fr.pcsoft.wdjava.ui.champs.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class FrameOverlayView extends View {
    private final WDChampCamera owner;
    /**
     * One Paint is reused for every draw, so onDraw sets its style and colour again before each
     * use.
     */
    private final Paint paint = new Paint();

    /**
     * Constructeur standard de la classe;
     */
    public FrameOverlayView(WDChampCamera wdChampCamera, final Context context) {
        super(context);
        owner = wdChampCamera;
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setStrokeWidth(DisplayUtils.PX_3DP);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final Rect frame = owner.getDecodeFrameRect();
        // With no decode rectangle, nothing is drawn at all: no shading and no corners.
        if (frame == null) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();

        // Shading happens only when frameMode equals 3.
        if (owner.frameMode== 3) {
            // On trace un fond
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            canvas.drawRect(0, 0, width, frame.top, paint);
            // The +1 on right and bottom leaves the frame's right and bottom edge pixels unshaded,
            // so the corner lines drawn on those edges stay clear.
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        }
        // On trace le cadre de lecture avec des jolis angles rouge uniquement...
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        // Each corner arm is sz long; with left 100 and top 50, the top-left corner runs from
        // (100,50) to (100+sz,50) and down to (100,50+sz).
        final int sz = DisplayUtils.unitToPxIntDefault(15f, 2);
        // Bord haut gauche
        canvas.drawLine(frame.left, frame.top, frame.left + sz, frame.top, paint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + sz, paint);
        // Bord haut droit
        canvas.drawLine(frame.right - sz, frame.top, frame.right, frame.top, paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + sz, paint);
        // Bord bas gauche
        canvas.drawLine(frame.left, frame.bottom, frame.left + sz, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom - sz, frame.left, frame.bottom, paint);

        // Bord bas droit
        canvas.drawLine(frame.right - sz, frame.bottom, frame.right, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom - sz, frame.right, frame.bottom, paint);
    }

}
