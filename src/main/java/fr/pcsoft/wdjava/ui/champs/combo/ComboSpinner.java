package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import fr.pcsoft.wdjava.ui.cadre.DrawableFrame;
import fr.pcsoft.wdjava.ui.champs.ChampListAdapter;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;

/**
 * Spinner de la combo : dessine le cadre et le bouton de déroulement.
 */
class ComboSpinner extends Spinner {
	private final WDCombo combo;

	@Override
	public boolean performClick() {
		SpinnerAdapter adapter = getAdapter();
		if(combo.dropDownListener != null && adapter instanceof ChampListAdapter) {
			((ChampListAdapter) adapter).setListener(combo);
		}
		return super.performClick();
	}

	@Override
	protected void dispatchDraw(Canvas p_canvas) {
		boolean drawButton = combo.buttonFrame != null;

		if(getBackground() == null && combo.borderFrame != null) {
			// Cas du border
			combo.borderFrame.drawBackground(p_canvas,this,null);
			// On ne dessine le bouton que si ce n'est pas une image spécifique
			if(combo.borderFrame instanceof DrawableFrame) {
				drawButton = false;
			}
		}

		super.dispatchDraw(p_canvas);

		if(drawButton) {
			// Largeur du bouton
			int buttonWidth = WDCombo.BUTTON_WIDTH;
			int buttonHeight = getHeight();

			// Calcul de l'offset du dessin du button en prenant en compte le border optionnel
			int startX = getWidth() - buttonWidth;
			int startY = 0;
			if(combo.borderFrame != null) {
				int k = combo.borderFrame.getThickness();
				buttonHeight -= 2 * k;
				startX -= k;
				startY += k;
			}
			// Dessin du button
			combo.buttonFrame.draw(p_canvas,startX,startY,buttonWidth,buttonHeight,null);

			// Calcul de la position pour dessiner la fleche du button (et on centre)
			int flecheX = (int) (startX + Math.ceil((buttonWidth - WDCombo.ARROW_SIZE) / 2.0));
			int flecheY = (int) (startY + Math.ceil((buttonHeight - WDCombo.ARROW_SIZE) / 2.0));
			// Preparation de la couleur
			if(combo.buttonPaint == null) {
				combo.buttonPaint = new Paint();
			}
			// Dessin de la flèche
			CanvasUtils.drawTriangle(p_canvas,flecheX,flecheY,WDCombo.ARROW_SIZE,2,combo.buttonColor,combo.buttonPaint);
		}
	}

	ComboSpinner(WDCombo p_combo,Context p_context,int p_mode) {
		super(p_context,p_mode);
		combo = p_combo;
	}


	@Override
	public void onClick(DialogInterface p_dialog,int p_which) {
		super.onClick(p_dialog,p_which);
	}
}
