/*
 * Runnable that smoothly scrolls the tab strip so that the given tab sits centred, then clears the
 * strip's pending scroll.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class ScrollToTabTask implements Runnable
{
	final TabStripView tabStrip;
	final TabView tab;

	@Override
	public void run() {
		int left = tab.getLeft() - (tabStrip.getWidth() - tab.getWidth()) / 2;
		tabStrip.smoothScrollTo(left, 0);
		this.tabStrip.pendingScroll = null;
	}

	ScrollToTabTask(TabStripView tabStrip, TabView tab) {
		this.tabStrip = tabStrip;
		this.tab = tab;
	}
}
