package fr.pcsoft.wdjava.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.LauncherCallbacks;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Service traitant les actions transmises par le fournisseur de widget.
 */
public abstract class WDServiceWidget extends Service {
	private static final String[] strings;
	private static final String decode(final char[] data) {
		final int n = data.length;
		for (int i = 0; n > i; i++) {
			final int k = i % 5;
			data[i] ^= (char) ((k == 0)?17:(k == 1)?122:(k == 2)?95:(k == 3)?27:54);
		}
		return new String(data).intern();
	}
	private static final char[] toChars(final String text) {
		final char[] tab = text.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x36;
		return tab;
	}
	static { strings = new String[] {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))}; }

	/**
	 * Permet d'être notifiée du stop du projet<br/>
	 * afin de détruire le service!
	 */
	private LauncherCallbacks stopListener = null;

	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		DebugChecks.assertNotNull(intent, strings[4]);
		if (intent==null) 
			return;

		// L'action demandée par l'application Android
		String action = intent.getAction();

		// Action visant un champ du widget
		boolean isUserEvent = action!=null && action.startsWith(strings[3]);
		// Action visant la fenêtre du widget
		boolean isSystemEvent =  action!=null && !isUserEvent && action.equals(strings[5]);
		
		if (isUserEvent || isSystemEvent) {
			try {
				WDFenetreWidget widget = getFenetre();
				
				DebugChecks.assertNotNull(widget, strings[2]);

				if (widget==null)
					return;
				
				// Si la fenêtre widget est non ouverte on l'ouvre (et ainsi le widget).
				if (!widget.estOuverte()) {
					// ouvre en mode widget
					widget.ouvre(WindowMode.WIDGET);
				}
				
				if (WidgetHelper.hasException())
					return;
				
				if (isUserEvent) {
					// On récupère les extras de l'intent
					Bundle extras = intent.getExtras();
					if (extras!=null) {
						// On recherche l'id de l'élément
						String id = extras.getString(strings[0]);
						ChampObjet champ = (ChampObjet) WDIndirection.get2(id, 4);
						if (champ==null) {
							// C'est peut-être un nom de champ
							ChampObjet fils = widget.getFilsDirect(id);
							if (fils instanceof ChampObjet)
								champ = (ChampObjet) fils;
						}
						DebugChecks.assertNotNull(champ, strings[1]+id+strings[6]);
						if (champ!=null)
							champ.appelPCode(18);
					}
				} else if (isSystemEvent) {
					widget.appelPCode(1140);
				}
				// Mise à jour des widgets
				WidgetHelper.updateWidgets(getFenetre(), false);
			} catch (Exception e) {
				WDErreurManager.handleException(e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Construction du service de widget. Ce constructeur ne fait que mettre en place l'éventuel callback d'arret pour libérer le service<br>.
	 * Il n'initialise pas l'application.
	 */
	public WDServiceWidget() {
		super();
		final ApplicationManager appManager = ApplicationManager.getInstance();
		if (appManager.isInitialized()) {
			// Dans le cas d'un arrêt, on libère l'instance de type service
			stopListener = new WDServiceStopper(this);
			appManager.ajouterListener(stopListener);
		} 
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (stopListener!=null)
			ApplicationManager.getInstance().supprimerListener(stopListener);
	}
	
	/**
	 * Le service doit donner de façon explicite la fenêtre servant au widget!
	 */
	protected abstract WDFenetreWidget getFenetre();
}
