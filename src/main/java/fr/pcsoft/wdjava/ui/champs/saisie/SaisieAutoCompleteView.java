package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class SaisieAutoCompleteView extends AutoCompleteTextView {
	/**
	 * Le champ saisie associé à la vue.
	 */
	private final ChampSaisieBase champ;
	
	/** <code>true</code> s'il est en cours de mise à jour */
	private boolean settingText = false;

	@Override
	public void setText(CharSequence text, boolean filter) {
		try {
			settingText = !filter;
			super.setText(text, filter);
		}
		finally {
			settingText = false;
		}
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (!champ.temporarilyDetached) {
			champ.handleFocusChange(focused);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public boolean enoughToFilter() {
		return super.enoughToFilter();
	}

	/**
	 * Crée la vue de saisie associée au champ.
	 *
	 * @param champ
	 * 		le champ saisie associé.
	 * @param context
	 * 		le contexte de la vue.
	 */
	SaisieAutoCompleteView(ChampSaisieBase champ, Context context) {
		super(context);
		this.champ = champ;
	}

	@Override
	public void draw(Canvas canvas) {
		champ.beforeDraw(this, canvas);

		super.draw(canvas);
	}

	@Override
	protected void replaceText(CharSequence text) {
		super.replaceText(text);
		if(champ.isTagInputEnabled()) {
			champ.addTagFromInput();
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode,KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(champ.clearFocusOnBack) {
				clearFocus();
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
	

	@Override
	public void	onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		champ.temporarilyDetached = false;
	}
	
	@Override
	public void showDropDown() {
		if((champ.editView.getText().length() >= getThreshold()&& champ.suggestionEnabled)
				|champ.alwaysShowDropDown) {
			super.showDropDown();
		}
	}
	
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		if(!champ.contextMenuEnabled) {
			return;
		}
		super.onCreateContextMenu(menu);
	}
	
	@Override
	public void setText(CharSequence textSaisie,TextView.BufferType type) {
		// TextView sets its first text from its constructor, before the control is known
		if (champ == null) { super.setText(textSaisie, type); return; }
		boolean bOldTmp = champ.programmaticChange;
		champ.programmaticChange = !isPerformingCompletion() || settingText;
		try {
			if(textSaisie.equals("") && !champ.emptyTextAllowed && (champ.typeSaisie == 1 
					|champ.typeSaisie == 4 || champ.typeSaisie == 7)) {
				textSaisie = " ";
			}
			super.setText(textSaisie, type);
		}
		finally {
			champ.programmaticChange = bOldTmp;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Affichage du fond si le background est null.
		if (getBackground() == null) {
			if (champ.backgroundDrawer != null && !champ.isTagInputEnabled()) {
				champ.backgroundDrawer.drawBackground(canvas, this, null);
			}
		}

		super.onDraw(canvas);
	}


	@Override
	public boolean onCheckIsTextEditor() {
		return super.onCheckIsTextEditor();
	}


	/**
	 * {@inheritDoc}
	 * <p>
	 * Le champ est considéré comme en cours de transistion.
	 **/
	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		champ.temporarilyDetached = true;
	}
}
