/*
 * Holds the render state of one PDF page: its index, bounds, visibility and rotation, plus an
 * optional Bitmap that a renderer attaches once and later releases.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Contains information about the rendering of a page's image.
 */
public final class PdfPageImage {

    private  int pageIndex;
    private  WDGraphicObjects.RectF bounds;
    private  boolean visible;

    /**
     * Stays null until setBitmap; hasBitmap reports whether a rendered image is currently held.
     */
    private Bitmap bitmap = null;
    private int rotation;

    /**
     * Decoded once at class load through stringToChars then decryptString, and used only as the
     * message of the setBitmap check.
     */
    private final static String logTag=PdfPageImage.decryptString(PdfPageImage.stringToChars(""));

    public PdfPageImage(final int index, final WDGraphicObjects.RectF bounds, final boolean visible,
                        final int rotation) {
        this.pageIndex = index;
        this.bounds = bounds;
        this.visible=visible;
        this.rotation=rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Recycles the native pixels and clears the field, so a second call finds null and does
     * nothing.
     */
    public final void releaseBitmap() {
        if(null!=bitmap){
            bitmap.recycle();
            bitmap=null;
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        // A bitmap must not replace one still held; call releaseBitmap first so the old bitmap
        // gets recycled.
        DebugChecks.assertFalse(this.hasBitmap(), logTag);
        this.bitmap = bitmap;
    }
    public final int getRotation() {
        return rotation;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public final WDGraphicObjects.RectF getBounds() {
        return bounds;
    }

    public final boolean hasBitmap(){
        return null!=bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     *
     * Decrypts SO String using String array.
     *
     * @param stringArray String char array
     * @return decrypted String
     *
     * **/
    private static String decryptString(char [] stringArray) {
        // XORs each char in place with one of five keys chosen by index modulo 5, then returns the
        // interned string.
        final int len = stringArray.length;
        for(int i=0; len>i; i++) {
            char cur = stringArray[i];
            switch(i%5) {
                case 0:
                    cur^=88;
                    break;
                case 1:
                    cur^=34;
                    break;
                case 2:
                    cur^=33;
                    break;
                case 3:
                    cur^=25;
                    break;
                default:
                    cur^=83;
            }
            stringArray[i]=cur;
        }
        return new String(stringArray).intern();
    }

    /**
     *
     * Converts String to a char array
     *
     * @param toConvert String to be converted
     * @return char array
     *
     * */
    private static char[] stringToChars (String toConvert) {
        char [] chars = toConvert.toCharArray();
        if(chars.length == 1){
            // A one-char array gets an extra XOR with 83 before decryptString applies its index-0
            // key.
            chars[0]^=83;
        }
        return chars;
    }
}
