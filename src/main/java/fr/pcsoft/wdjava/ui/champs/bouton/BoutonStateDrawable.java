/*
 * Shows one slice of a bitmap strip of equal-width button images, chosen from the view's state.
 * The slice count comes from the button's image options. Slices run in the order normal, pressed,
 * disabled, focused, and a state is used only when the strip has enough slices for it. With one
 * slice the drawable is not stateful and stays on the full image.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.Bitmap;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.dessin.PackedValues;
import fr.pcsoft.wdjava.ui.graphique.drawable.SubBitmapDrawable;

final class BoutonStateDrawable extends SubBitmapDrawable {
	final WDBouton bouton;

	public BoutonStateDrawable(final WDBouton p_oBouton, final Bitmap bitmap) {
		super(bitmap);
		bouton = p_oBouton;
	}

	@Override
	public boolean isStateful() {
		// Stateful only when the strip has more than one slice, so single images get no state
		// callbacks.
		return PackedValues.extract(bouton.optionsImage, 32) > 1;
	}

	@Override
	protected boolean onStateChange(int[] stateSet) {
		final byte stateCount = PackedValues.extract(bouton.optionsImage, 32);
		if (stateCount <= 1)
			return false;

		// For example, a 400-pixel-wide strip with 4 slices gives 100-pixel slices, so pressed
		// uses x 100 to 200 and focused uses x 300 to 400.
		final int width = getBitmapWidth() / stateCount;
		final int height = getBitmapHeight();
		final Rect oldBounds = new Rect(0, 0, width, height);

		// Si le bouton n'est pas actif et qu'il dispose d'une image état inactif.
		if (!bouton.boutonView.isEnabled() && stateCount >= 3) {
			oldBounds.set(width*2, 0, width*3, height);
		}
		else {
			final int len = stateSet.length;
			for (int i = 0; i < len; i++) {
				if ((stateSet[i] == android.R.attr.state_pressed) && (stateCount >= 2)) {
					oldBounds.set(width, 0, width*2, height);
					// Pressed ends the scan, so it beats focused; focused does not break, so a
					// later pressed entry still replaces it.
					break;
				}

				if ((stateSet[i] == android.R.attr.state_focused) && (stateCount >= 4)) {
					oldBounds.set(width*3, 0, width*4, height);
				}
			}
		}

		boolean changed = false;
		// Bounds change and invalidation happen only for a different slice, and only then is true
		// returned so the framework redraws.
		if (sourceBounds.equals(oldBounds)== false) {
			setSourceBounds(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom);
			changed = true;
			invalidateSelf();
		}

		return changed;
	}
}
