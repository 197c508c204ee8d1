/*
 * The visible part of a barcode field: a frame holding a centered indeterminate progress bar and a
 * full-size image view, each hidden at first. showProgress, showBitmap and reset each leave at
 * most one of the two visible. The bitmap task calls showProgress before building and showBitmap
 * or reset afterwards. A layout listener starts the first render once sizes are known, and clicks
 * are passed on to the field.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

class BarcodeView extends FrameLayout implements View.OnClickListener {
	private ProgressBar progressBar;
	private ImageView imageView;

	final WDChampCodeBarres champ;

	BarcodeView(final WDChampCodeBarres champ, final Context context) {
		super(context);
		this.champ = champ;

		// Start with the progress bar.
		progressBar = new ProgressBar(ActiviteUtils.getCurrentActivity(), null, android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);

		LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(progressBar, params);

		progressBar.setVisibility(View.GONE);

		// Now the image view.
		imageView = new ImageView(context);
		// CENTER draws the bitmap at its own size without scaling, which fits because the bitmap
		// is built at the view's width and height.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		imageView.setVisibility(View.GONE);

		// Render the barcode once the view has been laid out.
		getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this, champ));

		// White is only the starting background; the field's color setters replace it later.
		setBackgroundColor(Color.WHITE);
		setOnClickListener(this);
	}

	public final void showProgress() {
		imageView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);

		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Recycles the bitmap behind a BitmapDrawable but leaves it set on the image view, so a caller
	 * that keeps the view must also clear it, as reset does.
	 */
	private final void recycleImage() {
		final Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable)drawable).getBitmap().recycle();
		}
	}

	public final void releaseImage() {
		recycleImage();
	}

	public final void reset() {
		recycleImage();

		imageView.setImageDrawable(null);
		imageView.setVisibility(View.GONE);

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(final View v) {
		// Clicks are dropped while the field blocks touch events.
		if (champ.isBloqueTouchEvent()) {
			return;
		}

		// The field's code is called only while its state is 0.
		if (champ.etat == 0) {
			champ.appelPCode(18);
		}
	}

	public final void showBitmap(final Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
	}
}
