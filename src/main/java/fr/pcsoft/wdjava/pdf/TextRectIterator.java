package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator utilisé pour parcourir une ensemble de rectangle contenant une même plage de texte
 */
public final class TextRectIterator implements Iterator<RectF> {

	private long nativeHandle;

	public TextRectIterator(long handle) {
		super();
		nativeHandle = handle;
	}

	@Override
	public boolean hasNext() {
		boolean hasNext = false;
		if (nativeHandle!=0) {
			try {
				synchronized(WDPDFium.LOCK) {
					hasNext = WDPDFium.jniTextRectIteratorHasNext(nativeHandle);
				}
			}catch(Throwable e) {
				DebugChecks.reportException(e);
			}finally {
				// l'itérateur natif est libéré dès que le parcours est terminé
				if (!hasNext) {
					destroy();
				}
			}
		}
		return hasNext;
	}

	@Override
	public RectF next() {
		RectF rect = new RectF();
		try {
			synchronized(WDPDFium.LOCK) {
				WDPDFium.jniTextRectIteratorGetValue(nativeHandle,rect);
				// on peut tenter de passer à l'élément suivant
				try {
					WDPDFium.jniTextRectIteratorNext(nativeHandle);
				} catch (WDJNIException e) {
					throw new NoSuchElementException();
				}
			}
		} catch (Throwable e) {
			DebugChecks.reportException(e);
		}
		return rect;
	}
	
	public final void destroy() {
		// libère l'itérateur natif
		try {
			if (nativeHandle!=0) {
				synchronized (WDPDFium.LOCK) {
					WDPDFium.jniTextRectIteratorDestroy(nativeHandle);
					nativeHandle=0;
				}
			}
		}catch(Throwable e) {
			DebugChecks.reportException(e);
		}
	}

	@Override
	public void remove() {
		// ne fait rien
	}

}
