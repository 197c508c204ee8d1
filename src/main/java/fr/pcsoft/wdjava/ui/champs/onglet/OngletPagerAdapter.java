/*
 * Feeds a ViewPager with the visible panes of the owning PagerTabs' collection. Pager positions
 * count only visible panes and are mapped to collection indices through getVoletIndiceAt. Each
 * page object is the WDVoletOnglet whose panel is added to or removed from the pager.
 * getItemPosition reports hidden panes as removed, so notifyDataSetChanged drops them from the
 * pager.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class OngletPagerAdapter extends PagerAdapter {

	private int lastPosition = -1;

	@Override
	public CharSequence getPageTitle(int index) {
		// Records the last queried position, even an out-of-range one, for getLastPosition.
		lastPosition = index;
		if( index>=0 && index<this.pagerTabs.manager.getSize() ) {
			String libelle = this.pagerTabs.manager.get(this.pagerTabs.manager.getVoletIndiceAt(index))._getLibelle();
			// An empty label becomes a single space rather than empty text.
			return StringUtils.isEmpty(libelle)?" ":libelle;
		}
		return "";
	}

	/**
	 * Permet de notifier des changements de positions suite à un changement de visibilité
	 */
	@Override
	public int getItemPosition(Object object) {
		if( object instanceof WDVoletOnglet ) {
			WDVoletOnglet volet = (WDVoletOnglet)object;
			if( ! volet._isVisible() ) {
				// Si l'onglet n'est pas visible alors il est retiré du tableau.
				return POSITION_NONE;
			}
			return this.pagerTabs.getManager().getVisiblePosition(volet.getIndiceVolet());
		}
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View accessor, int position, Object view) {
		// Retrait du panneau du volet
		if( view instanceof WDVoletOnglet ) {
			((ViewPager)accessor).removeView(((WDVoletOnglet)view).getPanel());
		}
	}

	@Override
	public Object instantiateItem(View accessor, int index) {
		// Clamps an index at or past the count of visible panes down to the last visible position.
		if( index>=getCount() ) {
			index = getCount() - 1;
		}
		int newIndiceVolet = this.pagerTabs.manager.getVoletIndiceAt(index);
		WDVoletOnglet volet = this.pagerTabs.manager.get(newIndiceVolet);
		((ViewPager)accessor).addView(volet.getPanel());
		return volet;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if( object instanceof WDVoletOnglet ) {
			return ((WDVoletOnglet)object).getPanel() == view;
		}
		return view == object;
	}

	@Override
	public int getCount() {
		// Only visible panes count, and without a collection the pager is empty.
		return this.pagerTabs.manager!=null?this.pagerTabs.manager.getVisibleCount():0;
	}

	private final PagerTabs pagerTabs;

	OngletPagerAdapter(PagerTabs ongletTabs) {
		super();
		this.pagerTabs = ongletTabs;
	}

	static int getLastPosition(OngletPagerAdapter adapter) {
		return adapter.lastPosition;
	}
}
