package fr.pcsoft.wdjava.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Déclare le fournisseur de widget.
 */
public abstract class WDWidgetProvider extends AppWidgetProvider {

	private static final String[] strings;
	private static final String decode(final char[] data) {
		final int n = data.length;
		for (int i = 0; n > i; i++) {
			final int k = i % 5;
			data[i] ^= (char) ((k == 0)?55:(k == 1)?79:(k == 2)?94:(k == 3)?114:20);
		}
		return new String(data).intern();
	}
	private static final char[] toChars(final String text) {
		final char[] tab = text.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x14;
		return tab;
	}
	static { strings = new String[] {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))}; }

	/**
	 * Lance l'application si besoin dans le cas d'une ouverture d'un widget.
	 */
	public WDWidgetProvider() {
		super();
		final ApplicationManager appManager = ApplicationManager.getInstance();
		// on vérifie que le projet applicatif est démarré
		if (appManager.getProjet() == null) {
			appManager.initDialogues();
			if (!appManager.initApplication(getClasseProjet(), false))
				return;
		}

		if (!appManager.isRunning()) {
			// On initialise si besoin l'application
			try {
				appManager.getProjet().initialize();
			} catch (WDException e) {
				WidgetHelper.setException(e);
			}
		}
	}

	/**
	 * Renvoie la classe du projet.
	 * @return La classe du projet
	 */
	public abstract Class<? extends WDProjet> getClasseProjet();

	/* (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Si on reçoit une action demandant de fermer la fenêtre du widget...
		String action = intent.getAction();
		if (action!=null && action.equals(strings[2])) {
			WDFenetreWidget widget = getFenetre();
			if (widget.estOuverte()) {
				// On ferme la fenêtre
				widget.ferme(true, true, null);
			}
			return;
		}
		
		// Si c'est une action de lancement du service on lance le service
		if (action != null && (action.startsWith(strings[3]) || action.equals(strings[1]))) {
			Intent intentService = new Intent(intent);
			intentService.setClass(context, getClasseServiceWidget());
			if (DeviceUtils.isSdkAtLeast(AndroidVersion.OREO)) {
				ContextCompat.startForegroundService(context, intentService);
				return;
			}
			context.startService(intentService);
			return;
		}
		
		// Sinon, on regarde si c'est une erreur
		if (action!=null && action.equals(strings[0])) {
			Intent intentError = new Intent(context, WDWidgetErrorActivity.class);
			// On ajoute l'erreur
			intentError.putExtras(intent.getExtras());
			intentError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentError);
			return;
		}
		
		// Cas traité par défaut.
		super.onReceive(context, intent);
	}

	/**
	 * Retourne l'objet fenêtre associé au widget.
	 * 
	 * @return the fenetre
	 */
	protected abstract WDFenetreWidget getFenetre();
	
	/**
	 * Classe du service auquel les actions sont transmises.
	 * 
	 * @return la classe du service
	 */
	protected abstract Class getClasseServiceWidget();
}
