/*
 * Applies a requested window size when run, first recording it as the window's initial size if
 * none is stored yet. A maximized window ignores the requested size and reapplies its maximized
 * size, but only on creation or during a layout change. Otherwise the size is clamped to the
 * window's limits unless flag 2 or flag 4 is set.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.utils.IntPair;

class WindowResizeTask implements Runnable
{
	final WDFenetre window;
	final int width;
	final int height;
	final int flags;
	final boolean created;

	WindowResizeTask(final WDFenetre p_window, final int p_width, final int p_height, final int p_flags, final boolean p_created)
	{
		super();
		window = p_window;
		width = p_width;
		height = p_height;
		flags = p_flags;
		created = p_created;
	}

	@Override
	public void run()
	{
		if (window.initialSize == null)
		{
			window.initialSize = new IntPair(width, height);
		}
		if (window.isMaximisee())
		{
			if (created || window.isChangementAgencementEnCours())
			{
				window.applyMaximizedSize();
				window.contentView.requestLayout();
			}
		}
		else
		{
			int w = width;
			int h = height;
			// bounds are only applied when neither flag 2 nor flag 4 is set
			if ((flags & 2) == 0 && (flags & 4) == 0)
			{
				final int wMin = window._getLargeurMin();
				final int hMin = window._getHauteurMin();
				final int wMax = window._getLargeurMax();
				final int hMax = window._getHauteurMax();
				// The minimum is applied before the maximum, so if a minimum exceeds its maximum,
				// the maximum wins. With width 50, minimum 100 and maximum 400, the width becomes
				// 100.
				if (w < wMin)
				{
					w = wMin;
				}
				if (w > wMax)
				{
					w = wMax;
				}
				if (h < hMin)
				{
					h = hMin;
				}
				if (h > hMax)
				{
					h = hMax;
				}
			}
			WDFenetre.applySize(window, w, h);
		}
	}
}
