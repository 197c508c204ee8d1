/*
 * Mutable rendering settings for page slices. Calling reset() clears only the object fields,
 * leaving fitMode and scrollDirection null rather than at their defaults.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public final class PageSliceState
{

	public WDGraphicObjects.Size pageSize=null;
	public FitMode fitMode=FitMode.WIDTH;
	public ScrollDirection scrollDirection=ScrollDirection.VERTICAL;
	public int gap=0;
	public int[] pageIndexes=null;
	public boolean fullPage=true;
	public int count=0;
	public boolean useAlpha=false;

	public final void reset()
	{
		pageSize=null;
		fitMode=null;
		scrollDirection=null;
		pageIndexes=null;
	}

}
