/*
 * Walks the text matches of a PDF engine search through a native iterator handle, with each engine
 * call made under WDPDFium.LOCK. A forward move past the last match, or any engine error, releases
 * the handle, and every later move then returns null.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

/**
 * Parcours des plages de texte trouvées par une recherche du moteur PDF (itérateur natif).
 */
public final class SearchIterator
{
	/**
	 * Native iterator; 0 once released, which is what isFinished tests.
	 */
	private long nativeHandle;

	SearchIterator(long handle)
	{
		nativeHandle = handle;
	}

	public TextMatchInfo next()
	{
		return move(true);
	}

	public TextMatchInfo previous()
	{
		return move(false);
	}

	private TextMatchInfo move(boolean suivant)
	{
		if(isFinished())
			return null;
		try
		{
			synchronized(WDPDFium.LOCK)
			{
				// Only the forward move checks for a next match; reaching the end frees the native
				// iterator at once.
				if(suivant && !WDPDFium.jniSearchIteratorHasNext(nativeHandle))
				{
					release();
					return null;
				}
				if(suivant)
					WDPDFium.jniSearchIteratorNext(nativeHandle);
				else
					WDPDFium.jniSearchIteratorPrev(nativeHandle);
				return new TextMatchInfo(WDPDFium.jniSearchIteratorGetFirstCharIndex(nativeHandle), WDPDFium.jniSearchIteratorGetCharCount(nativeHandle),
						WDPDFium.jniSearchIteratorGetPageIndex(nativeHandle));
			}
		}
		catch(Throwable e)
		{
			DebugChecks.reportException(e);
			release();
			return null;
		}
	}

	public boolean isFinished()
	{
		return nativeHandle == 0;
	}

	/** Libère l'itérateur natif. */
	public void release()
	{
		try
		{
			if(nativeHandle != 0)
			{
				synchronized(WDPDFium.LOCK)
				{
					WDPDFium.jniSearchIteratorDestroy(nativeHandle);
				}
			}
		}
		catch(Throwable e)
		{
			DebugChecks.reportException(e);
		}
		// Reset even when destroy throws, so a second release or a later move never reuses the
		// freed handle.
		nativeHandle = 0;
	}
}
