/*
 * Multi-line input field that hides carriage returns in its edit view and reports itself as
 * multi-line. Both constructors call initialize, the parameterised one after the base constructor
 * has taken its params, so the transformation is set however the field is built.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.method.HideReturnsTransformationMethod;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

/**
 * Champ saisie sur plusieurs lignes.
 *
 */
public class WDChampSaisieMultiLigne extends ChampSaisieBase {
	
	public WDChampSaisieMultiLigne(ChampParams params) {
		super(params);
		initialize();
	}
	
	public void setMaxLines(int maxLines) {
		editView.setMaxLines(maxLines);
	}

	private final void initialize() {
		// Les retours chariot ne sont pas affichés
		editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	public WDChampSaisieMultiLigne() {
		initialize();
	}

	@Override
	public boolean isChampSaisieMultiLigne() {
		return true;
	}
}
