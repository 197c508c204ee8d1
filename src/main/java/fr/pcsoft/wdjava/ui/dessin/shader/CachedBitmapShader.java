/*
 * Repeating bitmap shader whose single tile is drawn once, at construction, by
 * ShaderCache.drawPattern. It carries the key that ShaderCache.findCached compares to reuse it.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class CachedBitmapShader extends BitmapShader implements CachedShader {
	
	private long key = 0;
	
	public CachedBitmapShader(final long key, final int type, final int couleur) {
		
        // REPEAT on both axes tiles the small pattern over the whole painted area.
        super(createTile(couleur, type), TileMode.REPEAT, TileMode.REPEAT);

        this.key = key;
    }

    private static Bitmap createTile(final int couleur, final int type) {
		
    	Bitmap bitmap = null;

    	// Square tile of TILE_SIZE units converted to pixels. ARGB_4444 has an alpha channel, so
    	// pixels the pattern does not draw stay transparent.
    	bitmap = Bitmap.createBitmap(DisplayUtils.unitToPxIntDefault(ShaderCache.TILE_SIZE,2),DisplayUtils.unitToPxIntDefault(ShaderCache.TILE_SIZE,2), Bitmap.Config.ARGB_4444);
    	Canvas canvas = new Canvas(bitmap);
    	ShaderCache.drawPattern(new BitmapCanvas(canvas,bitmap), type,couleur);
    	return bitmap;
    }

    @Override
	public long getKey() {
		return key;
	}
		
	@Override
	public void release() {
		
	}

}
