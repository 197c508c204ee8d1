package fr.pcsoft.wdjava.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * Classe utilitaire permettant de faire certaines actions sur les widgets.
 */
public class WidgetHelper {
	static final String EXTRA_CLICK_ID=decode(toChars(""));
	static final String ACTION_CLICK=decode(toChars(""));
	static final String EXTRA_PAGE_ID=decode(toChars(""));
	static final String EXTRA_DATA=decode(toChars(""));
	private static final String[] strings;
	private static final String decode(final char[] data) {
		final int n = data.length;
		for (int i = 0; n > i; i++) {
			final int k = i % 5;
			data[i] ^= (char) ((k == 0)?16:(k == 1)?108:(k == 2)?53:(k == 3)?41:86);
		}
		return new String(data).intern();
	}
	private static final char[] toChars(final String text) {
		final char[] tab = text.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x56;
		return tab;
	}
	static { strings = new String[] {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))}; }

	/**
	 * Met à jour l'ensemble des widgets associés à la fenêtre.
	 * @param fenetre instance de la fenêtre concernée par le widget à mettre à jour
	 * @param viaBroadcast <code>true</code> si on envoie un broadcast au fournisseur de widget,
	 *                     <code>false</code> si on utilise directement updateAppWidget.
	 */
	public static final void updateWidgets(WDFenetreWidget fenetre, boolean viaBroadcast) {
		
		Context context = ApplicationManager.getInstance().getContext();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, fenetre.getClasseWidgetProvider()));
				
		if (viaBroadcast) {
			// On envoie les ids des widgets au fournisseur de widget
			Intent intent = new Intent(context, fenetre.getClasseWidgetProvider());
			intent.setAction(strings[1]);
			intent.putExtra(strings[0], widgetIds);
			context.sendBroadcast(intent);
		} else {
			// On n'utilise pas le broadcast mais on appelle directement updateAppWidget
			int n = widgetIds.length;
			for (int i = 0; i < n; i++) {
				appWidgetManager.updateAppWidget(widgetIds[i], fenetre.getRemoteViews());
			}
		}
	}
	
	public static final TextView placeholderView = new TextView(ApplicationManager.getInstance().getContext());

	/**
	 * Construit l'intent de clic associé à un champ.
	 * 
	 * @param id ID du champ
	 * @param classeDuReceiver Classe du receiver
	 * @return PendingIntent de broadcast
	 */
	public static final PendingIntent createClickIntent(String id,
			Class classeDuReceiver) {
		Context context = ApplicationManager.getInstance().getContext();
		
		Intent intent = new Intent(context,	classeDuReceiver);
		intent.setAction(ACTION_CLICK);
		// On ajoute l'id du champ
		intent.putExtra(EXTRA_CLICK_ID, id);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Construit l'intent associé à une page.
	 * 
	 * Note : l'action contient l'id afin de différencier les intents.
	 * 
	 * @param id ID de la page
	 * @param classeDuReceiver Classe du receiver
	 * @return PendingIntent de broadcast
	 */
	public static final PendingIntent createPageIntent(String id, Class classeDuReceiver) {
		// On ajoute l'id de la page
		Context context = ApplicationManager.getInstance().getContext();
		
		Intent intent = new Intent(context,	classeDuReceiver);
		// On force la valeur de l'action afin de ne pas confondre avec le clic
		intent.setAction(strings[2]+id);
		intent.putExtra(EXTRA_PAGE_ID, id);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/* Exception mémorisée, par exemple lors de l'initialisation du projet */
	public static WDException exception = null;
	
	/**
	 * Indique si une exception a été mémorisée.
	 */
	public static final boolean hasException() {
		return exception!=null;
	}
	
	/**
	 * Signale une erreur sur la propriété d'un champ.
	 * @param propriete
	 * @param champ
	 */
	public static final void reportPropertyError(EWDPropriete propriete, ChampObjet champ) {
		WDErreurManager.signalError(MessageFormatter.format( strings[3], propriete.getNom(), champ.getNomType()));
	}
	
	/**
	 * Mémorise l'exception
	 * @param exception
	 */
	public static final void setException(WDException exception) {
		WidgetHelper.exception = exception;
	}
	
	/**
	 * Retourne l'exception si problème
	 * @return l'exception mémorisée
	 */
	public static final WDException getException() {
		return exception;
	}

}
