package fr.pcsoft.wdjava.widget;

import android.util.Log;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.dialogue.ErrorReporter;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Gère la remontée d'une erreur d'exécution.<br/>
 * On affiche l'erreur dans le widget.
 */
public class WDWidgetErrorReporter extends ErrorReporter {

	/**
	 * Affiche l'erreur dans le widget!
	 * @see ErrorReporter#reportError(ErrorReportJson)
	 */
	@Override
	public void reportError(ErrorReportJson rapport) {
		// On trace l'erreur
		Log.e("", rapport.buildMessage());
		
		// On remonte l'erreur dans la fenêtre widget
		FenetreOuvrable fenetre = WDAppelContexte.getContexte().getFenetreCourante();
		if (fenetre!=null && fenetre instanceof WDFenetreWidget) {
			((WDFenetreWidget) fenetre).afficherErreur(rapport);
		}
	}
}
