/*
 * Single-line input field. After the base constructor runs, both constructors make its edit view
 * single-line and apply alignment 1 through ViewUtils.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Champ saisie sur 1 seule ligne.
 *
 */
public class WDChampSaisieSimple extends ChampSaisieBase implements PopupCalendarSupport {
	
	public WDChampSaisieSimple() {
		initialize();
	}

	public WDChampSaisieSimple(ChampParams params) {
		super(params);
		initialize();
	}

	@Override
	public void afficherPopupCalendrier() {

	}
	
	/**
	 * Réalisation de l'initialisation du champ.
	 */
	private final void initialize() {
		editView.setSingleLine();
		ViewUtils.setAlignment(editView, 1);
	}
}
