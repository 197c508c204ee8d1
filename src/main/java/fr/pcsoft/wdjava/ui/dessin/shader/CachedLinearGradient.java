/*
 * Repeating linear gradient tagged with a cache key; ShaderCache passes the gradient length as
 * sens.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.LinearGradient;

public class CachedLinearGradient extends LinearGradient implements CachedShader {
	
	private long key = 0;
	
	public CachedLinearGradient(final long key, final int sens, final int x1, final int x2) {
		// Vertical gradient from (0,0) to (0,sens), going from color x1 to x2 and repeating
		// beyond.
		super(0, 0, 0, sens, x1, x2, TileMode.REPEAT);
		this.key = key;
	}
	
	
	@Override
	public long getKey() {
		return key;
	}
	
	@Override
	public void release() {
		
	}

}
