/*
 * Keeps a TripleViewPager looping: it records the last selected page and, when scrolling goes
 * idle, compares it with the pager's current index. It calls onPageSelected if lower or initViews
 * if higher, then jumps back to that index without animation and refreshes.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener
{
	private int				selectedPosition;
	final TripleViewPager	pager;
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			final int currentIndex = pager.getCurrentIndex();
			if (selectedPosition < currentIndex)
			{
				pager.onPageSelected();
			}
			else if (selectedPosition > currentIndex)
			{
				pager.initViews();
			}
			else
			{
				// Same position: no reset or refresh.
				return;
			}
			pager.setCurrentItem(currentIndex, false);
			pager.refreshViews();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	@Override
	public void onPageSelected(int position)
	{
		selectedPosition = position;
	}
	
	LoopPageChangeListener(TripleViewPager pager_)
	{
		super();
		pager = pager_;
		selectedPosition = 0;
	}
}
