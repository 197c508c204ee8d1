/*
 * ViewPager that handles and intercepts touches only while it is enabled and bit 1 of its tab
 * bar's flags is set. Otherwise it refuses every touch, so swiping cannot change pages.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class SwipeLockedPager extends ViewPager
{
	final PagerTabs tabs;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(isEnabled() && (tabs.flags & 1) != 0) {
			return super.onInterceptTouchEvent(arg0);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if(isEnabled() && (tabs.flags & 1) != 0) {
			return super.onTouchEvent(arg0);
		}
		return false;
	}

	SwipeLockedPager(PagerTabs tabs, Context context) {
		super(context);
		this.tabs = tabs;
	}
}
