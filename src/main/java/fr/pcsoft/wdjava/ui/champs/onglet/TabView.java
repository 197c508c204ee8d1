/*
 * Text view for one tab of a TabStripView that takes its background image, icon side, text style
 * and maximum width from the owning bar. When its label is blank, it draws only its first icon,
 * centred, in place of the normal text layout.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

final class TabView extends TextView
{
	final TabStripView bar;

	@Override
	protected void onDraw(Canvas canvas) {
		String label = getText().toString();
		// Whitespace-only labels count as empty. For example, a 40px icon in a 100x60 tab gets
		// bounds from 30,10 to 70,50.
		if(StringUtils.isEmpty(label.trim())) {
			// No text: draw the first compound drawable centered
			Drawable[] drawables = getCompoundDrawables();
			for(int i = 0, total = drawables != null ? drawables.length : 0; i < total; i++) {
				Drawable itDraw = drawables[i];
				if(itDraw != null) {
					final int drawableWidth = itDraw.getIntrinsicWidth();
					final int drawableHeight = itDraw.getIntrinsicHeight();
					final int drawableLeft = (getWidth() - drawableWidth) / 2;
					final int drawableTop = (getHeight() - drawableHeight) / 2;
					itDraw.setBounds(drawableLeft, drawableTop, drawableLeft + drawableWidth,
							drawableTop + drawableHeight);
					itDraw.draw(canvas);
					break;
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}

	final void setTabDrawable(Drawable d) {
		// The display mode picks the icon side: 8192 is bottom, 16384 is left, 32768 is right and
		// any other value is top. Top and bottom also add 4dp of padding on the icon's edge.
		switch(bar.owner.getDisplayMode()) {
			case 8192: {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
						DisplayUtils.PX_4DP);
				break;
			}
			case 16384: {
				setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				break;
			}
			case 32768: {
				setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
				break;
			}
			default: {
				setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				setPadding(getPaddingLeft(), DisplayUtils.PX_4DP, getPaddingRight(),
						getPaddingBottom());
			}
		}
	}

	public TabView(TabStripView parent, Context context) {
		super(context);
		this.bar = parent;
		setGravity(Gravity.CENTER);
		// The bar's label names a drawable that every tab uses as its background; applyStyle keeps
		// it unless it is absent or a plain colour.
		String backName = this.bar.owner.getLabel();
		if(!StringUtils.isEmpty(backName)) {
			setBackgroundDrawable(DrawableLoader.loadDrawable(backName));
		}
		setPadding(DisplayUtils.PX_5DP, 0, DisplayUtils.PX_5DP, 0);
	}

	/**
	 * Style properties read here are 2 for the text colour, 4 for the font, 3 for the background
	 * colour and 6 for the text options.
	 */
	final void applyStyle(ElementStyle style) {
		setTextColor(((CellBorderStyle) style.getProperty(2)).getColor());
		SystemFont textFont = (SystemFont) style.getProperty(4);
		textFont.apply(this);
		Drawable background = getBackground();
		if(background == null || (background instanceof ColorDrawable)) {
			setBackgroundColor(((CellBorderStyle) style.getProperty(3)).getColor());
		}
		ViewUtils.applyTextOptions(this, ((Integer) style.getProperty(6)).intValue());
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// A tab wider than the bar's scrollThreshold is measured again at exactly that width. For
		// example, a threshold of 200 and a measured width of 260 give 200. A threshold of zero or
		// less turns the cap off.
		if(bar.scrollThreshold > 0 && getMeasuredWidth() > bar.scrollThreshold) {
			int requiredMeasure = View.MeasureSpec.makeMeasureSpec(bar.scrollThreshold,
					View.MeasureSpec.EXACTLY);
			super.onMeasure(requiredMeasure, heightSpec);
		}
	}
}
