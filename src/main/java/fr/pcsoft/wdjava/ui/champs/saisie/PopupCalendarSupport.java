package fr.pcsoft.wdjava.ui.champs.saisie;

/**
 * Le support permettant d'afficher le popup calendrier.
 *
 */
public interface PopupCalendarSupport extends MaskedInputControl {
	/**
	 * Réalision de l'affichage du popup calendier ou numérique
	 */
	void afficherPopupCalendrier();
}
