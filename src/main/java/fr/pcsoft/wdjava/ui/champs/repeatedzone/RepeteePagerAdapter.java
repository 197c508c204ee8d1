/*
 * Supplies the pages of a repeated-zone pager: each page is a new repetition view rendered by the
 * zone and kept in a map by position until the pager destroys it, so refreshViews can rebind the
 * live pages.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public final class RepeteePagerAdapter extends PagerAdapter {
    final RepeteePager owner;
	private SparseArray<WDAbstractZRRenderer.AbstractRepetitionView> views;
	
    public RepeteePagerAdapter(RepeteePager pPager) {

        super();
        views = new SparseArray<WDAbstractZRRenderer.AbstractRepetitionView>();
        owner = pPager;
    }

	final void refreshViews() {
		int size = views.size();
		for (int i=0;i<size;i++) {
			int index = views.keyAt(i);
			WDAbstractZRRenderer.AbstractRepetitionView view = views.get(index);
			TableRowItem item = view.getItem();
			if (item!=null) {
	            view.bind(item);
			}
		}
	}
	
	@Override
    public int getCount() {
        return owner.zone.getItemCount();
    }

    @Override
    public Object instantiateItem(
            ViewGroup pContainer,
            int pPosition) {

        final WDAbstractZRRenderer.AbstractRepetitionView view = owner.zone.getRenderer().createRepetitionView(
                pContainer.getContext(),
                true);
        views.put(pPosition, view);
        final TableRowItem item = owner.zone.getDataModel().getItem(pPosition);
        if (item!=null) {
            // Flag 16 is set only while renderItem runs; the finally clears it even if rendering
            // throws.
            item.setFlag(16, true);
            try {
				owner.zone.renderItem(view, pPosition);
			}
			finally {
				item.setFlag(16, false);
			}
        }
        pContainer.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
        pContainer.removeView((View)pObject);
        // Dropping the entry keeps refreshViews from rebinding detached views.
        views.remove(pPosition);
    }

    @Override
    public boolean isViewFromObject(View pView, Object pObject) {
        // instantiateItem returns the view itself, so identity matches a page to its object.
        return pView==pObject;
    }
}
