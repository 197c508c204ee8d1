package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class FormattedTextUpdater implements Runnable {
	private final ChampSaisieBase champ;
	private final String formattedText;
	private final boolean transferFocus;

	FormattedTextUpdater(ChampSaisieBase c,String t,boolean f) {
		champ = c;
		formattedText = t;
		transferFocus = f;
	}

	@Override
	public void run() {
		if (champ.isReleased()) {
			return;
		}

		if (formattedText != null) {
			if (champ.editView.getText().toString().equals(formattedText)) {
				return;
			}

			// Dans ce cas, il faut mettre à jour le
			// contenu du champ (formatage du champ)
			champ.setFormattedText(formattedText);
		}

		champ.refreshDisplay();
		if (!champ.isProgrammaticallyChanged()) {
			champ.fireModification();

			// On force à passer au champ suivant
			if (transferFocus) {
				FocusManager.getInstance().focusNext();
			}
		}
	}
}
