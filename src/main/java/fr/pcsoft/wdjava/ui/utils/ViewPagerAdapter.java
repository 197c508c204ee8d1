/*
 * Pager adapter for a TripleViewPager: it reports three pages, adds the pager's own view for each
 * position to the pager itself, and removes it by index when the page is destroyed.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewPagerAdapter extends PagerAdapter
{
	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View foo = (View) pager.views.get(position);

		// The insert index is clamped to the child count, so position 2 with only one child
		// present is inserted at index 1.
		int nextPosition = position >= pager.getChildCount() ? pager.getChildCount() : position;
		pager.addView(foo, nextPosition);

		return foo;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		pager.removeViewAt(position);
	}
    
    private final TripleViewPager pager;

	ViewPagerAdapter(TripleViewPager pager)
    {
        this.pager = pager;
    }
}
