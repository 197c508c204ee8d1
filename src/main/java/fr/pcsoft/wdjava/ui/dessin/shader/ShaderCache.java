package fr.pcsoft.wdjava.ui.dessin.shader;

import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.PatternPainter;

import java.lang.ref.WeakReference;

public class ShaderCache {

	/** Identifican interne du pattern Trame horizontale continue */	
	public static final int PATTERN_HORIZONTAL = 0;
	/** Identifican interne du pattern Trame verticale continue */	
	public static final int PATTERN_VERTICAL = 1;
	/** Identifican interne du pattern Trame oblique continue */	
	public static final int PATTERN_DIAGONAL = 2;
	/** Identifican interne du pattern Trame oblique renversee */	
	public static final int PATTERN_DIAGONAL_BACK = 3;
	/** Identifican interne du pattern Trame croisee */	
	public static final int PATTERN_CROSS = 4;
	/** Identifican interne du pattern Trame quadrillage */	
	public static final int PATTERN_CROSS_DIAGONAL = 5;
	private static final int PATTERN_CROSS_DIAGONAL_PRIVATE = 5;
	/** Identifican interne du gradient */	
	public static final int PATTERN_GRADIENT = PATTERN_CROSS_DIAGONAL+1;
	
	static final int TILE_SIZE = 8;
	
	private static int cacheIndex = 0;
	
	private static WeakReference[] cache = new WeakReference[5];
	

	public static final CachedShader getGradientShader(final int sens, final int x1, final int y1,final int x2) {
		
		final long key = hashKeyWide(sens, x1,y1,x2);
		
		CachedShader cache = findCached(key);
		
		if (cache!=null) {
			return cache;
		} else {
			
			if (sens == PATTERN_GRADIENT) {
				cache =	new CachedLinearGradient(key, x2, x1,y1);
			}
			if(cache!=null){
				cacheShader(cache);
			}
			return  cache;
		}
	}
	
	public static final CachedBitmapShader getBitmapShader(final int type, final int couleur) {
		final long key = hashKey(type,couleur);
		
		CachedShader cache = findCached(key);
		
		if (cache!=null) {
			return (CachedBitmapShader)cache;
		} else {
			
			if (type == PATTERN_HORIZONTAL || type == PATTERN_VERTICAL || type == PATTERN_DIAGONAL
					|| type == PATTERN_DIAGONAL_BACK || type == PATTERN_CROSS || type == PATTERN_CROSS_DIAGONAL) {
				cache =	new CachedBitmapShader(key, type,couleur);
			}
			if(cache!=null){
				cacheShader(cache);
			}
			return  (CachedBitmapShader) cache;
		}		
	}
	

	private static final CachedShader findCached(final long key) {
		
		for (int i=0; i<cache.length; i++) {
			final int idx = (cacheIndex + i) % cache.length;
			final WeakReference ref = cache[idx];
			if (ref!=null) {
				CachedShader shader = (CachedShader) ref.get();
				
				if (shader!=null && shader.getKey() == key) {
					return shader;
				}
			}
		}
		return null;
	}

	private static final void cacheShader(final CachedShader shader) {
		
		cacheIndex++;
		
		if (cacheIndex>=cache.length) {
			cacheIndex = 0;
		}
		cache[cacheIndex] = new WeakReference(shader);
		
	}

	
	

	/**
	 * Calcule la clé de cache d'un motif.
	 *
	 * @param type le motif
	 * @param couleur la couleur
	 * @return long la clé
	 */
	private static final long hashKey(final int type, final  int couleur) {
		long result = 31;

		result += type;
		result = result * 29 + couleur;

		return result;
	}
	/**
	 * Calcule la clé de cache d'un gradient.
	 *
	 * @param type le type
	 * @param couleur1 la première valeur
	 * @param couleur2 la deuxième valeur
	 * @param aSens la troisième valeur
	 * @return long la clé
	 */
	private static final long hashKeyWide(final int type, final int couleur1, final int couleur2 , final int aSens) {
		long result = 31;

		result += type;
		result = result * 29 + couleur1;

		result = result * 17 + couleur2;
		result = result * 13 + aSens;

		return result;
	}

	/**
	 * Dessine le motif dans le canvas avec la couleur donnée.
	 *
	 * @param canvas le canvas
	 * @param pattern le motif
	 * @param c0 la couleur
	 */
	static final void drawPattern(final BitmapCanvas canvas, final int pattern, final int c0) {
		
		PatternPainter painter = new PatternPainter(canvas,true);

		PaintStyle style = new PaintStyle();
		
		style.setColor(c0);
		style.setWidth(painter.convertWidth(1));
		switch (pattern) {
		case PATTERN_HORIZONTAL:
			painter.drawLine(0, TILE_SIZE/2, TILE_SIZE, TILE_SIZE/2, style);
			break;
		case PATTERN_VERTICAL:
			painter.drawLine(TILE_SIZE/2, 0, TILE_SIZE/2, TILE_SIZE, style);
			break;
		case PATTERN_DIAGONAL:
			painter.drawLine(0, 0, TILE_SIZE, TILE_SIZE, style);
			break;
		case PATTERN_DIAGONAL_BACK:
			painter.drawLine(0, TILE_SIZE-1, TILE_SIZE-1, 0, style);
			break;
		case PATTERN_CROSS:
			painter.drawLine(0, TILE_SIZE/2, TILE_SIZE, TILE_SIZE/2, style);
			painter.drawLine(TILE_SIZE/2, 0, TILE_SIZE/2, TILE_SIZE, style);
			break;
		case PATTERN_CROSS_DIAGONAL_PRIVATE:
			painter.drawLine(0, 0, TILE_SIZE, TILE_SIZE, style);
			painter.drawLine(0, TILE_SIZE-1, TILE_SIZE-1, 0, style);
			break;
		default:
			break;
		}
	}


}
