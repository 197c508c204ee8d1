package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Écouteur des événements de l'activité d'une fenêtre.
 */
public interface ActivityEventListener
{
	void onCreate(Activity activity, Bundle etat);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onFinish(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onConfigurationChanged(Activity activity, Configuration configuration);

	void onSaveInstanceState(Activity activity, Bundle etat);

	void onLowMemory(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onSelectOption(Activity activity, MenuItem item);

	/**
	 * @return vrai si l'écouteur a traité le retour arrière (l'activité ne se ferme pas).
	 */
	boolean onBackPressed();
}
