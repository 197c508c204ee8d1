/*
 * Shows one panel at a time by adding every panel from the manager to a ViewFlipper and switching
 * its displayed child. refresh builds the layout from the flags, and setTabSelected changes the
 * shown child and notifies tabListeners. getSelectedIndex reads the flipper directly, so indices
 * follow the order in which refresh added the panels.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

import java.util.Iterator;

public class FlipperTabs extends OngletBar
{
	private ViewFlipper flipper;

	@Override
	public void refresh() {
		// With bit 0x10 set, only the flipper is added, filling the bar both ways (-1 is
		// MATCH_PARENT), and no tab strip is built.
		if((flags & 0x10) != 0) {
			addView(flipper, new LinearLayout.LayoutParams(-1, -1));
		} else {
			LinearLayout.LayoutParams mLayoutParams;
			TabStripView mTopBar;
			mTopBar = new TabStripView(ActiviteUtils.getCurrentActivity(), this);
			mTopBar.rebuildTabs();
			Iterator<WDVoletOnglet> iterator = manager.iterator();
			while(iterator.hasNext()) {
				flipper.addView(iterator.next().getPanel());
			}
			// The width matches the parent and the height wraps its content with weight 1, so the
			// flipper takes whatever space the tab strip leaves.
			mLayoutParams = new LinearLayout.LayoutParams(-1, -2);
			mLayoutParams.weight = 1;
			addView(flipper, mLayoutParams);
			// Bit 0x200 appends the strip after the flipper; otherwise index 0 inserts it as the
			// first child.
			if((flags & 0x200) > 0) {
				addView(mTopBar, new LinearLayout.LayoutParams(-1, -2));
			} else {
				addView(mTopBar, 0, new LinearLayout.LayoutParams(-1, -2));
			}
		}
	}

	@Override
	public void setTabSelected(int index, boolean selected) {
		// Selecting the index already shown does nothing and fires no listener.
		if(index != getSelectedIndex()) {
			flipper.setDisplayedChild(index);
			if(tabListeners != null && !tabListeners.isEmpty()) {
				for(SelectionListener listener : tabListeners) {
					listener.onSelectionVolet(index);
				}
			}
		}
	}

	public FlipperTabs(Context context) {
		super(context);
		flipper = new ViewFlipper(context);
	}

	@Override
	public int getSelectedIndex() {
		return flipper.getDisplayedChild();
	}
}
