/*
 * Draws one picture, cut from a vertical strip bitmap, into a table cell canvas. The constructor
 * loads the strip and converts the requested picture size to pixels. If the file does not load as
 * a BitmapDrawable, it falls back to an asset drawable and sets the size to 0, so that draw uses
 * the fixed per-type geometry constants instead of square cells. setPadding and setAlignment store
 * insets and two alignment pairs that draw reads on every call. draw picks a source rectangle for
 * the picture type, then places it unscaled by alignment, margin and padding; after recycle it
 * does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.images.ImageOptions;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class CellBitmapOverlay {
    static final int ALIGN_BOTTOM = 3;
    static final int ALIGN_CENTER = 1;
    static final int ALIGN_END = 2;
    static final int ALIGN_FILL = 4;
    static final int ALIGN_NONE = 0;
    static final int ALIGN_START = 1;
    static final int ALIGN_STRETCH = 2;
    /**
     * Fixed geometry for the fallback strip, converted to pixels once at class load: each *_OFFSET
     * is the top of that picture in the strip, and the width and height give its cell.
     */
    static final int ARROW_HEIGHT = DisplayUtils.PX_8DP;
    static final int ARROW_OFFSET = DisplayUtils.PX_9DP;
    static final int ARROW_WIDTH = DisplayUtils.unitToPxIntDefault(11.0f, 2);
    static final int BADGE_HEIGHT = DisplayUtils.unitToPxIntDefault(12.0f, 2);
    static final int BADGE_OFFSET = DisplayUtils.unitToPxIntDefault(17.0f, 2);
    static final int BADGE_WIDTH = DisplayUtils.unitToPxIntDefault(11.0f, 2);
    static final int CHECK_HEIGHT = DisplayUtils.unitToPxIntDefault(11.0f, 2);
    static final int CHECK_OFFSET = DisplayUtils.unitToPxIntDefault(42.0f, 2);
    static final int CHECK_WIDTH = DisplayUtils.unitToPxIntDefault(11.0f, 2);
    static final int ICON_HEIGHT = DisplayUtils.PX_8DP;
    static final int ICON_OFFSET = DisplayUtils.PX_9DP;
    static final int ICON_WIDTH = DisplayUtils.unitToPxIntDefault(11.0f, 2);
    /**
     * Asset name of the fallback strip, built at class initialisation by xorDecode.
     */
    static final String FALLBACK_PICTURE_NAME = xorDecode(toXorChars(""));
    static final int PREVIEW_HEIGHT = DisplayUtils.PX_9DP;
    static final int PREVIEW_WIDTH = DisplayUtils.PX_9DP;
    static final int SIZE_CUSTOM = 5;
    static final int SIZE_FIXED = 3;
    /**
     * Null after recycle, and draw checks it first, so draw never touches the rectangles that
     * recycle also clears.
     */
    private BitmapDrawable bitmap;
    private int hAlignLarge = 0;
    private int hAlignSmall = 0;
    /**
     * Side in pixels of each square picture in a loaded strip; 0 selects the fixed geometry
     * constants in draw.
     */
    private int imageSize = 0;
    private Rect dstRect = new Rect();
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private Rect srcRect = new Rect();
    private int vAlignLarge = 0;
    private int vAlignSmall = 0;

    CellBitmapOverlay(String fileName, int pictureSize) {
        this.imageSize = pictureSize;
        // The raw unit value is stored first and then replaced by its pixel conversion, so the
        // field only ever holds pixels once the constructor returns.
        this.imageSize = DisplayUtils.unitToPxIntDefault(this.imageSize, 2);
        ImageOptions options = DrawableLoader.createOptions();
        options.inScaled = true;
        Drawable drawable = DrawableLoader.loadDrawable(fileName, options);
        // Only a BitmapDrawable is kept, because draw needs its getBitmap().
        if (drawable instanceof BitmapDrawable) {
            this.bitmap = (BitmapDrawable) drawable;
            return;
        }
        this.bitmap = (BitmapDrawable) AssetLookup.getDrawable(FALLBACK_PICTURE_NAME);
        // The fallback strip is laid out by the fixed constants, not by the requested size, so the
        // size is reset to 0.
        this.imageSize = 0;
    }

    /**
     * Insets are subtracted from the canvas edges on both axes when draw positions the picture;
     * note the parameter order is left, top, right, bottom.
     */
    protected final void setPadding(int p_iLeft, int p_iTop, int p_iRight, int p_iBottom) {
        this.paddingLeft = p_iLeft;
        this.paddingRight = p_iRight;
        this.paddingTop = p_iTop;
        this.paddingBottom = p_iBottom;
    }

    public void recycle() {
        this.bitmap = null;
        this.srcRect = null;
        this.dstRect = null;
    }

    /**
     * The small pair applies to picture type 1 and the large pair to types 2 and 3; types 4, 5 and
     * unknown types always use alignment 0, the near side.
     */
    protected final void setAlignment(int p_iAlignHSmall, int p_iAlignVSmall, int p_iAlignHLarge, int p_iAlignVLarge) {
        this.hAlignSmall = p_iAlignHSmall;
        this.vAlignSmall = p_iAlignVSmall;
        this.hAlignLarge = p_iAlignHLarge;
        this.vAlignLarge = p_iAlignVLarge;
    }

    /**
     * margin is applied on every side, in addition to the stored padding.
     */
    public void draw(Canvas canvas, int pictureType, int margin) {
        if (this.bitmap == null) {
            return;
        }
        int width = this.imageSize;
        int srcLeft = 0;
        int srcTop;
        int hAlign;
        int vAlign;
        int height;
        // Locates the picture in the source strip: square cells of imageSize when a size is set, fixed cells otherwise
        if (width > 0) {
            // Square cells are stacked in the order type 1, 3, 2, 4, 5. For example, with
            // imageSize 48 and type 2, srcTop is 96 and the source rectangle is (0, 96, 48, 144).
            switch (pictureType) {
                case 1:
                    hAlign = this.hAlignSmall;
                    vAlign = this.vAlignSmall;
                    srcTop = 0;
                    break;
                case 2:
                    srcTop = width * 2;
                    hAlign = this.hAlignLarge;
                    vAlign = this.vAlignLarge;
                    break;
                case 3:
                    hAlign = this.hAlignLarge;
                    vAlign = this.vAlignLarge;
                    srcTop = width;
                    break;
                case 4:
                    srcTop = width * 3;
                    hAlign = 0;
                    vAlign = 0;
                    break;
                case 5:
                    srcTop = width * 4;
                    hAlign = 0;
                    vAlign = 0;
                    break;
                // An unknown type draws the first cell with near alignment.
                default:
                    srcTop = 0;
                    hAlign = 0;
                    vAlign = 0;
                    break;
            }
            height = width;
        } else {
            switch (pictureType) {
                case 1:
                    width = PREVIEW_WIDTH;
                    height = PREVIEW_HEIGHT;
                    hAlign = this.hAlignSmall;
                    vAlign = this.vAlignSmall;
                    srcTop = 0;
                    break;
                case 2:
                    srcTop = ARROW_OFFSET;
                    width = ARROW_WIDTH;
                    height = ARROW_HEIGHT;
                    hAlign = this.hAlignLarge;
                    vAlign = this.vAlignLarge;
                    break;
                case 3:
                    srcTop = ICON_OFFSET;
                    width = ICON_WIDTH;
                    height = ICON_HEIGHT;
                    hAlign = this.hAlignLarge;
                    vAlign = this.vAlignLarge;
                    // In the fixed layout this picture is taken one ICON_WIDTH to the right,
                    // beside the column the other pictures use.
                    srcLeft = width;
                    break;
                case 4:
                    srcTop = BADGE_OFFSET;
                    width = BADGE_WIDTH;
                    height = BADGE_HEIGHT;
                    hAlign = 0;
                    vAlign = 0;
                    break;
                case 5:
                    srcTop = CHECK_OFFSET;
                    width = CHECK_WIDTH;
                    height = CHECK_HEIGHT;
                    hAlign = 0;
                    vAlign = 0;
                    break;
                // A zero-sized rectangle, so an unknown type draws nothing in the fixed layout.
                default:
                    srcTop = 0;
                    width = 0;
                    height = 0;
                    hAlign = 0;
                    vAlign = 0;
                    break;
            }
        }
        this.srcRect.set(srcLeft, srcTop, srcLeft + width, srcTop + height);
        // 1 centres, 2 aligns on the far side, anything else on the near side
        int dstLeft;
        // Example: canvas width 100, margin 2, width 20, padding left 4 and right 6 gives 4 + 2 +
        // (100 - 34) / 2 = 39, leaving 33 pixels of free space on each side. Integer division
        // drops an odd pixel, which then falls on the right.
        if (hAlign == 1) {
            dstLeft = this.paddingLeft + margin + (canvas.getWidth() - (margin * 2 + width + this.paddingLeft + this.paddingRight)) / 2;
        } else if (hAlign == 2) {
            dstLeft = canvas.getWidth() - width - margin - this.paddingRight;
        } else {
            dstLeft = this.paddingLeft + margin;
        }
        int dstTop;
        if (vAlign == 1) {
            dstTop = this.paddingTop + margin + (canvas.getHeight() - (margin * 2 + height + this.paddingTop + this.paddingBottom)) / 2;
        } else if (vAlign == 2) {
            dstTop = canvas.getHeight() - height - margin - this.paddingBottom;
        } else {
            dstTop = margin + this.paddingTop;
        }
        // The destination is the same size as the source, so the picture is never scaled, and
        // parts beyond the canvas are clipped.
        this.dstRect.set(dstLeft, dstTop, width + dstLeft, height + dstTop);
        canvas.drawBitmap(this.bitmap.getBitmap(), this.srcRect, this.dstRect, null);
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 5, and returns the interned
     * result; the array passed in is overwritten.
     */
    private static String xorDecode(char[] input) {
        int len = input.length;
        for (int i = 0; len > i; i++) {
            char c = input[i];
            int index;
            switch (i % 5) {
                case 0:
                    index = 120;
                    break;
                case 1:
                    index = 80;
                    break;
                case 2:
                    index = 122;
                    break;
                case 3:
                    index = 117;
                    break;
                default:
                    index = 13;
                    break;
            }
            input[i] = (char) (c ^ index);
        }
        return new String(input).intern();
    }

    /**
     * Copies the string's chars; only a one-char input has its char XORed, with 13, before
     * xorDecode applies its own keys.
     */
    private static char[] toXorChars(String input) {
        char[] value = input.toCharArray();
        if (value.length == 1) {
            int i = 0;
            value[i] = (char) (value[i] ^ 13);
        }
        return value;
    }
}
