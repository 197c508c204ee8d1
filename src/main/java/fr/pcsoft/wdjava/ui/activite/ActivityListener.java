/*
 * Adapter for activity event listeners: every callback does nothing, so a subclass overrides only
 * the events it handles.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Écouteur des événements de l'activité d'une fenêtre qui ne redéfinit que ceux qu'il traite.
 */
public abstract class ActivityListener implements ActivityEventListener
{
	@Override
	public void onCreate(Activity activity, Bundle etat)
	{
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onResume(Activity activity)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	@Override
	public void onDestroy(Activity activity)
	{
	}

	@Override
	public void onFinish(Activity activity)
	{
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle etat)
	{
	}

	@Override
	public void onLowMemory(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onSelectOption(Activity activity, MenuItem item)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		// False reports the back press as unhandled; a subclass returns true only when it has
		// consumed the back press itself.
		return false;
	}
}
