/*
 * Opens a time or date picker when the field's view is clicked, and writes the chosen value back
 * into the field. It acts only while the field's state is 0. Input type 3 asks for a time and any
 * other type asks for a date, each picker starting from the field's date-time mask.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.View;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;
import fr.pcsoft.wdjava.ui.masque.MasqueDateHeure;

class DateTimePickerClickListener implements View.OnClickListener {
	final ChampSaisieBase champ;

	DateTimePickerClickListener(ChampSaisieBase c) {
		champ = c;
	}
	
	@Override
	public void onClick(View v) {
		if (champ._getEtat() != 0) {
			return;
		}

		if (champ.typeSaisie == 3) {
			final WDHeure heure = MsgBoxManager.getInstance().askTime(((MasqueDateHeure) champ.mask).getHeure(), true, ""); //$NON-NLS-1$
			
			// A null answer leaves the field unchanged and fires no modification; otherwise the
			// value is set first, then the change is signalled.
			if (heure != null) {
				champ.setValeur(heure);
				champ.fireModification();
			}
		} else {
			final WDDate date = MsgBoxManager.getInstance().askDate(((MasqueDateHeure) champ.mask).getDate(),"");

			if (date != null) {
				champ.setValeur(date);
				champ.fireModification();
			}
		}
	}
}
