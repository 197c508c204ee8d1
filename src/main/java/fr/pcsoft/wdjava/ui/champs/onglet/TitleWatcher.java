/*
 * Text watcher tied to one label of a TitleStripView that restyles the label on each text change.
 * It toggles the label's visibility, applies a style chosen by which of the strip's three labels
 * it is, and places the current page's icon on the side given by the bar's display mode.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;

class TitleWatcher implements TextWatcher
{
	final TitleStripView strip;
	private TextView label;

	@Override
	public void afterTextChanged(Editable arg0) {
		// Nothing
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Nothing
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int count, int after) {
		String sUnselectedText = text.toString();
		Drawable newIMG = null;
		if(!sUnselectedText.equals("")) {
			ViewPager pager = (ViewPager) strip.getParent();
			OngletPagerAdapter adapter = (OngletPagerAdapter) pager.getAdapter();
			// The icon comes from the panel at the adapter's last position, converted to a panel
			// index, and only when that position lies within the adapter's count.
			if(OngletPagerAdapter.getLastPosition(adapter) >= 0 & OngletPagerAdapter.getLastPosition(adapter) < adapter.getCount()) {
				newIMG = strip.bar.getManager().get(strip.bar.getManager()
						.getVoletIndiceAt(OngletPagerAdapter.getLastPosition(adapter))).getDrawable();
			}
			label.setVisibility(TextView.VISIBLE);
		} else {
			// Empty text hides the label but keeps its space, because INVISIBLE is used rather
			// than GONE.
			label.setVisibility(TextView.INVISIBLE);
		}
		// Whitespace-only text shows just the icon, on the left, with no style applied.
		if(sUnselectedText.trim().equals("")) {
			label.setCompoundDrawablesWithIntrinsicBounds(newIMG, null, null, null);
		} else {
			// The first and third labels get selectedStyle and are marked not selected; the second
			// gets normalStyle and is marked selected.
			if(label == TitleStripView.getFirstLabel(strip) || label == TitleStripView.getThirdLabel(strip)) {
				if(strip.bar.selectedStyle != null) {
					label.setTextColor(((CellBorderStyle) strip.bar.selectedStyle.getProperty(2)).getColor());
					SystemFont sf = (SystemFont) strip.bar.selectedStyle.getProperty(4);
					if(sf != null) {
						sf.apply(label);
					}
				}
				label.setSelected(false);
			} else if(label == TitleStripView.getSecondLabel(strip)) {
				if(strip.bar.normalStyle != null) {
					label.setTextColor(((CellBorderStyle) strip.bar.normalStyle.getProperty(2)).getColor());
					SystemFont sf = (SystemFont) strip.bar.normalStyle.getProperty(4);
					if(sf != null) {
						sf.apply(label);
					}
				}
				label.setSelected(true);
			}
			// This uses the same mapping as TabView: 8192 is bottom, 16384 is left, 32768 is
			// right, and any other value is top.
			switch(strip.bar.getDisplayMode()) {
				case 8192: {
					label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, newIMG);
					break;
				}
				case 16384: {
					label.setCompoundDrawablesWithIntrinsicBounds(newIMG, null, null, null);
					break;
				}
				case 32768: {
					label.setCompoundDrawablesWithIntrinsicBounds(null, null, newIMG, null);
					break;
				}
				default: {
					label.setCompoundDrawablesWithIntrinsicBounds(null, newIMG, null, null);
					break;
				}
			}
		}
	}

	public TitleWatcher(TitleStripView strip, TextView label) {
		super();
		this.strip = strip;
		this.label = label;
	}
}
