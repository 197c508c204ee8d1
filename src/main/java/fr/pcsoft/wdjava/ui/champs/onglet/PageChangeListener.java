/*
 * Forwards ViewPager page selections to the tab bar's selection listeners and ignores scroll
 * callbacks.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final PagerTabs tabs;

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Nothing
	}

	@Override
	public void onPageSelected(int position) {
		if(tabs.tabListeners != null && !tabs.tabListeners.isEmpty()) {
			for(SelectionListener listener : tabs.tabListeners) {
				// Pager positions are not panel indices (PagerTabs maps them through the manager),
				// so each position is converted before the listeners get it.
				listener.onSelectionVolet(tabs.manager.getVoletIndiceAt(position));
			}
		}
	}

	PageChangeListener(PagerTabs tabs) {
		super();
		this.tabs = tabs;
	}
}
