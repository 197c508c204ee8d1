package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SaisieEditText extends EditText {
    /**
     * Le champ saisie associé à la vue.
     */
    private final ChampSaisieBase champ;

    @Override
    public void setText(CharSequence textSaisie,TextView.BufferType type) {
        // TextView sets its first text from its constructor, before the control is known
        if (champ == null) { super.setText(textSaisie, type); return; }
        boolean bOldTmp = champ.programmaticChange;
        champ.programmaticChange = true;

    	try {
    		// Il faut que le texte affiché soit différent de vide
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
    public boolean onKeyPreIme(int keyCode,KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(champ.clearFocusOnBack) {
                clearFocus();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void draw(Canvas canvas) {
        champ.beforeDraw(this, canvas);

    	super.draw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!champ.temporarilyDetached) {
            champ.handleFocusChange(focused);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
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

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        if(!champ.contextMenuEnabled) {
            return;
        }
        super.onCreateContextMenu(menu);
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

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        champ.temporarilyDetached = false;
    }

    /**
     * Crée la vue de saisie associée au champ.
     *
     * @param champ
     * 		le champ saisie associé.
     * @param context
     * 		le contexte de la vue.
     */
    SaisieEditText(ChampSaisieBase champ, Context context) {
        super(context);
        this.champ = champ;
    }
}
