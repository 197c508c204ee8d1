/*
 * Extends the support library's tab strip so its three title labels can carry a background texture
 * and a highlight behind the middle title. The constructor takes the first three children as the
 * labels when they are TextViews. Otherwise it reads them by reflection from private
 * PagerTitleStrip fields. It then attaches a TitleWatcher to each label and tries to texture them
 * when the owning PagerTabs has a non-empty label. onDraw paints a rectangle around the middle
 * label with dividerPaint and draws the stock indicator only while drawDivider is set. Both values
 * are set through the static accessors at the end.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

import java.lang.reflect.Field;

/**
 * <p>Classe personnalisée de <i>PagerTabStrip</i> permettant d'appliquer une texture de fond
 * aux libellés des volets.</p>
 */
class TitleStripView extends PagerTabStrip {

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a press, an enabled strip asks the bar's parent not to intercept the gesture, so
		// swipes on the titles are not taken by an enclosing view.
		if( (event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN ) {
			if( isEnabled() ) {
				this.bar.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if( this.dividerPaint!=null && this.secondLabel!=null ) {
			// The highlight extends tabHeightDp past each side of the middle label and spans the
			// full strip height.
			canvas.drawRect(this.secondLabel.getLeft()-PagerTabs.tabHeightDp,0,this.secondLabel.getRight()+PagerTabs.tabHeightDp,getHeight(),this.dividerPaint);
		}
		// When drawDivider is cleared, the superclass drawing, including its indicator, is
		// skipped.
		if( this.drawDivider ) {
			super.onDraw(canvas);
		}
	}

	/**
	 * Référence croisée.
	 */
	final PagerTabs		bar;

	private TextView 	firstLabel 		= null;
	private TextView 	secondLabel 	= null;
	private TextView 	thirdLabel 		= null;
	private boolean 	drawDivider 	= true;
	private Paint		dividerPaint	= null;

	TitleStripView(PagerTabs ongletTabs, Context context) {
		super(context);
		this.bar	= ongletTabs;
		// On cherche les labels dans le layout interne
		int childCount 	= getChildCount();
		View child;
		if( childCount>=3 ) {
			for( int i=0; i<3; i++ ) {
				child = getChildAt(i);
				if( child!=null && child instanceof TextView ) {
					switch( i ) {
						case 0:
							this.firstLabel = (TextView)child;
							break;
						case 1:
							this.secondLabel = (TextView)child;
							break;
						case 2:
							this.thirdLabel = (TextView)child;
							break;
						default :
							break;
					}
				}
			}
		}
		// Aucun label trouvé on utilise la carotte en mode REFLECTION
		if( this.firstLabel==null || this.secondLabel==null || this.thirdLabel==null ) {
			// If any of the three labels was not found as a child, all three are read from
			// PagerTitleStrip's private fields instead.
			Field titleField;
			try {
				titleField = PagerTitleStrip.class.getDeclaredField(encodedStrings[3]);
				titleField.setAccessible(true);
				this.firstLabel = (TextView)titleField.get(this);
				titleField = PagerTitleStrip.class.getDeclaredField(encodedStrings[1]);
				titleField.setAccessible(true);
				this.secondLabel = (TextView)titleField.get(this);
				titleField = PagerTitleStrip.class.getDeclaredField(encodedStrings[0]);
				titleField.setAccessible(true);
				this.thirdLabel = (TextView)titleField.get(this);
			} catch (Exception e) {
				DebugChecks.logError(encodedStrings[2], e);
				// On failure the constructor stops, leaving the labels unwatched and unstyled.
				return;
			}
		}

		// Affectation du watcher
		this.firstLabel.addTextChangedListener(new TitleWatcher(this,this.firstLabel));
		this.secondLabel.addTextChangedListener(new TitleWatcher(this,this.secondLabel));
		this.thirdLabel.addTextChangedListener(new TitleWatcher(this,this.thirdLabel));

		// The bar's label is used as a texture value to load, not as text.
		String label = ongletTabs.getLabel();
		if( !StringUtils.isEmpty(label) ) {
			styleLabel(this.firstLabel, label);
			styleLabel(this.secondLabel, label);
			styleLabel(this.thirdLabel, label);
		}
	}

	private final void styleLabel(TextView wdLabel, String textureValue) {
		Drawable texture = DrawableLoader.loadDrawable(textureValue);
		if( texture!=null ) {
			wdLabel.setBackgroundDrawable(texture);
			// Adds half the tab height to the left and right padding so the text sits inset within
			// the texture.
			wdLabel.setPadding(wdLabel.getPaddingLeft()+PagerTabs.tabHeightDp/2,wdLabel.getPaddingTop(),wdLabel.getPaddingRight()+PagerTabs.tabHeightDp/2,wdLabel.getPaddingBottom());
			// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this label is rendered in software.
			wdLabel.setLayerType(1, null);
		}
	}

	private static final String	encodedStrings[] = new String[4];
	private static String decrypt(char[] encodedString) {
		for( int i=0, idx=encodedString.length; idx>i; i++ ) {
			encodedString[i] = (char)(encodedString[i] ^ (i%5==0?'c':i%5==1?27:i%5==2?31:i%5==3?24:33));
		}
		return new String(encodedString).intern();
	}
	private static char[] toXorChars(String base) {
		char[] baseChar = base.toCharArray();
		if( baseChar.length == 1 ) {
			baseChar[0] ^= '!';
		}
		return baseChar;
	}
	static {
		encodedStrings[0] = decrypt(toXorChars(""));
		encodedStrings[1] = decrypt(toXorChars(""));
		encodedStrings[2] = decrypt(toXorChars(""));
		encodedStrings[3] = decrypt(toXorChars(""));
	}

	/**
	 * These static accessors let other classes in the package read the labels and set the divider
	 * flag and paint.
	 */
	static TextView getFirstLabel(TitleStripView strip) {
		return strip.firstLabel;
	}

	static TextView getSecondLabel(TitleStripView strip) {
		return strip.secondLabel;
	}

	static TextView getThirdLabel(TitleStripView strip) {
		return strip.thirdLabel;
	}

	static void setDrawDivider(TitleStripView strip, boolean drawDivider) {
		strip.drawDivider = drawDivider;
	}

	static Paint getDividerPaint(TitleStripView strip) {
		return strip.dividerPaint;
	}

	static void setDividerPaint(TitleStripView strip, Paint paint) {
		strip.dividerPaint = paint;
	}
}
