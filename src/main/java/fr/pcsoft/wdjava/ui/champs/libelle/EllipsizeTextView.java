/*
 * TextView for a label that cuts multi-line text to fit its height, appends a suffix, and paints
 * the owner's frame background and outer border around the text. Size, padding and outside text
 * changes raise pendingEllipsize, and onDraw runs ellipsize once when that flag is set and the
 * ellipsize mode is END. ellipsize measures the untruncated text with a StaticLayout that copies
 * the view's width, alignment and spacing, then keeps the lines that fit. It trims words until the
 * text plus the suffix fits in that many lines. It sets the result with updatingText raised, so
 * onTextChanged keeps the stored original.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.ui.cadre.ShapeFrame;

public final class EllipsizeTextView extends TextView {

	/**
	 * Suffix appended to truncated text, built once at class load by toXorChars and then
	 * xorDecode.
	 */
	private static final String ellipsisSuffix = xorDecode(toXorChars("")); //$NON-NLS-1$

	/**
	 * Cleared at the end of each ellipsize, so truncation runs at most once per change.
	 */
	private boolean             pendingEllipsize  = false;

	/**
	 * Untruncated text while a shortened copy is shown; null when the full text fits or after an
	 * outside change, so the next pass reads getText() again.
	 */
	private CharSequence        originalText;

	/**
	 * True only while ellipsize calls setText.
	 */
	private boolean             updatingText      = false;

	/**
	 * Mirrored by setLineSpacing because the pre-Marshmallow StaticLayout constructor takes them
	 * explicitly.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	final WDLibelle owner;

	public EllipsizeTextView(WDLibelle libelle, Context context) {
		super(context);
		owner = libelle;
	}


/**
 * Creates a {@link Layout} instance for the given text
 */
	private Layout createLayout(CharSequence text) {

		// CENTER or CENTER_HORIZONTAL maps to centred, RIGHT to opposite, and any other horizontal
		// gravity to normal.
		final int alignment = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

		Layout.Alignment alignement;
		switch (alignment) {
			case Gravity.CENTER_HORIZONTAL:
			case Gravity.CENTER:
				alignement = Layout.Alignment.ALIGN_CENTER;
				break;
			case Gravity.RIGHT:
				alignement = Layout.Alignment.ALIGN_OPPOSITE;
				break;
			case Gravity.LEFT:
			default:
				alignement = Layout.Alignment.ALIGN_NORMAL;
				break;
		}

		// The layout wraps at the view's inner width, so its line breaks follow the view's own.
		int largeur = getWidth() - getPaddingLeft() - getPaddingRight();

		// The builder also copies hyphenation and break strategy, which the older constructor
		// cannot take.
		if(DeviceUtils.isSdkAtLeast(AndroidVersion.MARSHMALLOW)) {
			return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), largeur)
					.setAlignment(alignement)
					.setIncludePad(getIncludeFontPadding())
					.setLineSpacing(getLineSpacingExtra(),getLineSpacingMultiplier())
					.setHyphenationFrequency(getHyphenationFrequency())
					.setBreakStrategy(getBreakStrategy())
					.build();
		}

		// getIncludeFontPadding needs Jelly Bean; older devices measure without font padding.
		boolean inclFontPadding = false;
		if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN)) {
			inclFontPadding = getIncludeFontPadding();
		}

		return new StaticLayout(text, getPaint(), largeur, alignement,lineSpacingMultiplier,lineSpacingExtra, inclFontPadding);
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	private void ellipsize() {
		if (this.originalText == null) {
			this.originalText = getText();
		}
		CharSequence workingText = this.originalText;
		// Creates a static layout for the text - this is done in order to
		// know how many
		// lines of text we will need to display with the current text in the
		// available visual space
		Layout layout = createLayout(workingText);

		// The following "while" loop is basically responsible for removing
		// lines from the Layout
		// until it fits the available visual space (i.e. the height is
		// smaller)

		int availheight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingTop() + WDLibelle.textVerticalOffset;
		// Counts leading lines whose bottom fits; for example, line bottoms 20, 40, 60 with
		// availheight 50 give line = 2.
		final int lineCount = layout.getLineCount();
		int line = 0;
		while (line < lineCount && layout.getLineBottom(line) <= availheight) {
			line++;
		}

		// Sets the lines
		if (line < 1) {
			// At least one line is always kept, even when the first line is taller than the space.
			line = 1;
		}

		if (line < lineCount) {
			// Cuts the original at the end of the last fitting line.
			String tmpText = StringUtils.normalizeLine(this.originalText.toString().substring(0, layout.getLineEnd(line - 1)));

			// Each pass drops the text from the last whitespace on, or the last character when
			// none remains, until text plus suffix lays out in line lines; "one two three" becomes
			// "one two", then "one". It stops on empty text.
			while (createLayout(tmpText + ellipsisSuffix).getLineCount() > line) {
				final int lastSpace = tmpText.length();
				if (lastSpace == 0) {
					break; // cannot remove a character
				}
				int i = lastSpace - 1;
				while (i >= 0 && !Character.isWhitespace(tmpText.charAt(i))) {
					i--;
				}
				if (i >= 0) {
					tmpText = tmpText.substring(0, i);
				}
				else {
					tmpText = tmpText.substring(0, tmpText.length() - 1);
				}
			}

			workingText = tmpText + ellipsisSuffix;

			// we had to strip some text - create a spannable string to keep
			// metadata intact
			if (this.originalText instanceof Spanned) {
				final SpannableStringBuilder buffer = new SpannableStringBuilder(workingText);
				// Copies the original's spans over indices 0 to workingText.length(), suffix
				// included, so styling on the kept text survives.
				TextUtils.copySpansFrom((Spanned) this.originalText, 0, workingText.length(), null, buffer, 0);

				workingText = buffer;

			}
		}
		else {
			// Everything fits, so no original is kept.
			this.originalText = null;
		}

		// setText runs only when the result differs from the shown text.
		if (!workingText.equals(getText())) {
			this.updatingText = true;
			try {
				setText(workingText);
			}
			finally {
				this.updatingText = false;
			}
		}

		this.pendingEllipsize = false;
	}

	// Shifts the top padding by the label's vertical text offset.
	@Override
	public int getExtendedPaddingTop() {
		return super.getExtendedPaddingTop()-WDLibelle.textVerticalOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.pendingEllipsize && getEllipsize() == TextUtils.TruncateAt.END) {
			ellipsize();
		}
		// The background goes under the text and the outer border over it.
		if (owner.cadre!=null) {
			owner.cadre.drawBackground(canvas, this, null);
		}
		if(owner.drawText) {
			super.onDraw(canvas);
		}
		owner.dessinerContourCadreExterieur(canvas,owner.outerBorderType);
	}


	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		// Replaces the transformation that super.setSingleLine installs with one that hides
		// carriage returns.
		setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}


	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		this.pendingEllipsize = true;
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shape frames and outer border type 2 get a software layer, only on hardware-accelerated
		// views before Lollipop.
		if (owner.cadre instanceof ShapeFrame || owner.outerBorderType == 2) {
			if(!DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP)) {
				if(isHardwareAccelerated()) {
					DrawableCache.getInstance().applySoftwareLayer(this);
				}
			}
		}
		owner.updateLabelTextColor();
	}


	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// An outside change drops the stored original, so the new text becomes the base for
		// truncation.
		if (!this.updatingText) {
			this.originalText = null;
			this.pendingEllipsize = true;
		}
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.pendingEllipsize = true;
	}

	/**
	 * XORs each char in place with a key chosen by its position mod 5, then interns the result.
	 */
	private static String xorDecode(char[] str) {
		int le = str.length;
		for(int n=0;n<le;++n) {
			int key;
			switch(n%5) {
				case 0:key=42;break;
				case 1:key=6;break;
				case 2:key=46;break;
				case 3:key=96;break;
				default:key=75;break;
			}
			str[n] = (char) (str[n]^key);
		}
		String s3 = new String(str);
		return s3.intern();
	}


	/**
	 * A one-char input has its char XORed with 0x4b; other lengths pass through unchanged.
	 */
	private static char[] toXorChars(String s1) {
		char[] s2 = s1.toCharArray();
		if(s2.length == 1) {
			s2[0]^=0x4b;
		}
		return s2;
	}
}
