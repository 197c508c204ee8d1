/*
 * Tab bar that pages through panels with a ViewPager whose adapter and page listener are wired in
 * the constructor. refresh picks a layout from the flags: the pager alone, the pager holding a
 * title strip, or the pager beside a TabStripView. Pager positions count only visible panels, so
 * selection maps a panel index to a position and back through the manager. Title and visibility
 * changes notify the adapter so the pager redraws.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.lang.reflect.Field;

public class PagerTabs extends OngletBar
{
	/**
	 * Index 0 is the tag passed to logError, and index 1 is the PagerTabStrip field name set by
	 * reflection in refresh.
	 */
	private static final String[] encodedNames = {
		decrypt(toXorChars("")),
		decrypt(toXorChars(""))
	};
	static final int tabHeightDp = DisplayUtils.unitToPxIntDefault(16.0F, 2);
	ViewPager pager;

	@Override
	public void setManager(VoletCollection panelManager) {
		super.setManager(panelManager);
		if(manager != null) {
			manager.setListener(new ManagerObserver(this));
		}
	}

	@Override
	public void release() {
		super.release();
		if(pager != null) {
			// The adapter and page listener are cleared before the pager is dropped, and the null
			// check makes a repeated release do nothing.
			pager.setAdapter(null);
			this.pager.setOnPageChangeListener(null);
			this.pager = null;
		}
	}

	@Override
	public final void refresh() {
		Activity mActivity = ActiviteUtils.getCurrentActivity();
		LinearLayout.LayoutParams mLayoutParams = null;
		if((flags & 0x10) != 0) {
			addView(pager, new LinearLayout.LayoutParams(-1, -1));
			return;
		}
		// Bit 0x40 adds a title strip as a child of the pager, at its bottom when bit 0x200 is set
		// and at its top otherwise.
		if((flags & 0x40) != 0) {
			// Title strip drawn inside the pager
			TitleStripView mTopBar = new FixedWidthTitleStrip(this, mActivity);
			ViewPager.LayoutParams mPagerLayoutParams = new ViewPager.LayoutParams();
			mPagerLayoutParams.gravity = ((flags & 0x200) > 0)?Gravity.BOTTOM:Gravity.TOP;
			mPagerLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			mPagerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			mTopBar.setDrawFullUnderline(true);
			TitleStripView.setDrawDivider(mTopBar, false);
			// When getLabel is empty (the value TabView loads as the tab background), colours come
			// from the styles: the indicator from normal property 2, the divider from normal
			// property 3 and the background from selected property 3.
			if (StringUtils.isEmpty(getLabel())) {
				if(normalStyle != null) {
					mTopBar.setTabIndicatorColor(((CellBorderStyle) normalStyle.getProperty(2)).getColor());
					Paint denormalPaint = new Paint();
					TitleStripView.setDividerPaint(mTopBar, denormalPaint);
					TitleStripView.getDividerPaint(mTopBar).setStyle(Paint.Style.FILL);
					TitleStripView.getDividerPaint(mTopBar).setColor(((CellBorderStyle) normalStyle.getProperty(3)).getColor());
				}
				if(selectedStyle != null) {
					mTopBar.setBackgroundColor(((CellBorderStyle) selectedStyle.getProperty(3)).getColor());
				}
			} else {
				// Otherwise the field named by encodedNames[1] is set to 0 by reflection and the
				// bottom padding is cleared; a failure is only logged.
				try {
					Field declaredField = PagerTabStrip.class.getDeclaredField(encodedNames[1]);
					declaredField.setAccessible(true);
					declaredField.set(mTopBar, 0);
					mTopBar.setPadding(mTopBar.getPaddingLeft(), mTopBar.getPaddingTop(),
							mTopBar.getPaddingRight(), 0);
				} catch(Exception e) {
					DebugChecks.logError(encodedNames[0], e);
				}
			}
			pager.addView(mTopBar, mPagerLayoutParams);
			addView(pager, new LinearLayout.LayoutParams(-1, -1));
		} else {
			TabStripView tabStrip = new TabStripView(mActivity, this);
			tabStrip.rebuildTabs();
			mLayoutParams = new LinearLayout.LayoutParams(-1, -2);
			mLayoutParams.weight = 1;
			addView(pager, mLayoutParams);
			if((flags & 0x200) > 0) {
				addView(tabStrip, new LinearLayout.LayoutParams(-1, -2));
			} else {
				addView(tabStrip, 0, new LinearLayout.LayoutParams(-1, -2));
			}
		}
	}

	@Override
	public void setTabTitle(String title, int index) {
		super.setTabTitle(title, index);
		// Only the title strip layout gets the adapter refresh after a title change.
		if((flags & 0x40) != 0) {
			pager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void setTabSelected(int index, boolean selected) {
		// The panel index becomes its visible pager position, and selected is passed as the
		// smooth-scroll flag.
		pager.setCurrentItem(manager.getVisiblePosition(index), selected);
	}

	final ViewPager getPager() {
		return this.pager;
	}

	@Override
	public int getSelectedIndex() {
		return manager.getVoletIndiceAt(pager.getCurrentItem());
	}

	@Override
	public void setTabVisible(boolean visible, int index) {
		super.setTabVisible(visible, index);
		// Notifying the adapter makes the pager recount its pages after a panel is shown or
		// hidden.
		pager.getAdapter().notifyDataSetChanged();
	}

	public PagerTabs(Context context) {
		super(context);
		pager = new SwipeLockedPager(this, context);
		pager.setAdapter(new OngletPagerAdapter(this));
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	// First decoding step of the obfuscated strings
	private static char[] toXorChars(String input) {
		final char toXor = (char) 0x34;
		final char[] result = input.toCharArray();
		if(result.length == 1) {
			result[0] ^= toXor;
		}
		return result;
	}

	// Second decoding step: rolling XOR key
	private static String decrypt(char[] input) {
		// Each char is XORed with keys[i % 5], so the key repeats every five chars, and the result
		// is interned.
		final char[] keys = new char[] { 123, 6, 41, 0x35, 52 };
		for(int i = 0, total = input.length, keyIndex; total > i; i++) {
			keyIndex = i % keys.length;
			input[i] ^= keys[keyIndex];
		}
		return new String(input).intern();
	}
}
