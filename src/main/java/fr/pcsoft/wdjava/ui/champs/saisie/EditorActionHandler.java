package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.KeyEvent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;

class EditorActionHandler implements TextView.OnEditorActionListener {
	/**
	 * Le champ saisie associé.
	 */
	final ChampSaisieBase champ;
	/**
	 * Le type de l'action associée au listener.
	 */
	final int action;

	EditorActionHandler(ChampSaisieBase c, int a) {
		champ = c;
		action = a;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
			if (event != null) {
				// Lancement différé du PCode
				UiThread.post2(new PCodeTask(this));
				return false;
			} else {
				final WDObjet val = champ.appelPCode(1139);

				boolean pcodeOK = true;
				if ((val != null && !val.isVoid() && !val.getBoolean())) {
					pcodeOK = false;
				}

				if( (action == 4
						|action == 9
						|action == 0) && pcodeOK) {
					// S'il reste du texte à passer en jeton, on le fait
					if (champ.isTagInputEnabled() && !StringUtils.isEmpty(champ.editView.getText().toString())) {
						champ.addTagFromInput();
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return action != 0;
	}
}
