/*
 * Android activity that displays an already opened window, found by the name passed in the
 * launching intent. Most lifecycle callbacks run the platform behaviour first, then forward an
 * ActivityEvent and its arguments to the window through notifier. When no matching window exists,
 * the activity finishes at once, and later notifications do nothing because the window stays null.
 * BlankActivity keeps its last created instance in a static field.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.theme.ThemeApplier;

/**
 * Activité qui affiche une fenêtre ouverte.
 */
public class WDActivite extends Activity
{
	/** Extra de l'intent : nom de la fenêtre affichée. */
	public static final String EXTRA_FENETRE = ApplicationManager.getName(7);

	private WDFenetre fenetre = null;

	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		ApplicationManager app = ApplicationManager.getInstance();
		// The window is looked up among the open windows by the name in the EXTRA_FENETRE extra.
		FenetreOuvrable f = app.getFenetreOuverte(getIntent().getStringExtra(EXTRA_FENETRE));
		// An unknown window, or one that is not a WDFenetre, closes the activity; fenetre stays
		// null, so the finish notification and all later ones do nothing.
		if(!(f instanceof WDFenetre))
		{
			finish();
			return;
		}
		fenetre = (WDFenetre)f;
		ThemeApplier.applyTheme(this, fenetre);
		fenetre.onActiviteCreee(this);
		notifier(ActivityEvent.CREATE, etat);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Recorded on each resume so that ActiviteUtils returns the foreground activity;
		// ActiviteUtils keeps it through a weak reference.
		ActiviteUtils.setCurrentActivity(this);
		ApplicationManager.getInstance().enterForeground();
		notifier(ActivityEvent.RESUME);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// DESTROY reaches the listeners before the window lets go of the activity.
		notifier(ActivityEvent.DESTROY);
		if(fenetre != null)
			fenetre.onActiviteDetruite(this);
	}

	public final WDFenetre getFenetre()
	{
		return fenetre;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if(fenetre != null)
			fenetre.remplirMenu(menu);
		super.onCreateOptionsMenu(menu);
		// The menu is shown only if the window or the superclass added items.
		return menu.size() > 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		notifier(ActivityEvent.SELECT_OPTION, item);
		// SELECT_OPTION is sent in every case; the window's option code then gets the item id
		// first, and the superclass only sees items the window did not handle.
		return (fenetre != null && fenetre.onOptionMenuChoisie(item.getItemId())) || super.onOptionsItemSelected(item);
	}

	/** Une option du menu contextuel d'un champ a été choisie : son code s'exécute. */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return (fenetre != null && fenetre.onOptionMenuChoisie(item.getItemId())) || super.onContextItemSelected(item);
	}

	/**
	 * La fenêtre affichée par l'activité.
	 */
	public final WDFenetre getOrCreateFenetre()
	{
		return fenetre;
	}

	private boolean notifier(ActivityEvent evenement, Object... args)
	{
		return fenetre != null && fenetre.notifierActivite(evenement, this, args);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		notifier(ActivityEvent.START);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		notifier(ActivityEvent.PAUSE);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		notifier(ActivityEvent.STOP);
	}

	@Override
	public void finish()
	{
		notifier(ActivityEvent.FINISH);
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		notifier(ActivityEvent.NEW_INTENT, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		notifier(ActivityEvent.CONFIGURATION_CHANGED, configuration);
	}

	@Override
	protected void onSaveInstanceState(Bundle etat)
	{
		super.onSaveInstanceState(etat);
		notifier(ActivityEvent.SAVE_INSTANCE_STATE, etat);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		notifier(ActivityEvent.LOW_MEMORY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		notifier(ActivityEvent.ACTIVITY_RESULT, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// The activity goes back normally only when the notification returns false, that is when
		// there is no window or the back press was not handled.
		if(!notifier(ActivityEvent.BACK_PRESSED))
			super.onBackPressed();
	}

	/**
	 * Activité vide qui porte un dialogue quand aucune fenêtre de l'application n'est affichée.
	 */
	public static class BlankActivity extends Activity
	{
		private static BlankActivity instance = null;

		@Override
		protected void onCreate(Bundle etat)
		{
			super.onCreate(etat);
			// Each creation replaces the stored instance, so only the last blank activity is
			// reachable.
			instance = this;
		}

		public static BlankActivity getBlankActivity()
		{
			return instance;
		}

		public static void finishInstance()
		{
			if(instance != null)
			{
				instance.finish();
				// Cleared so that getBlankActivity returns null once the activity has been asked
				// to finish.
				instance = null;
			}
		}
	}

	/**
	 * La vue du contenu de l'activité (celle de sa fenêtre), <code>null</code> avant qu'elle ne l'affiche.
	 */
	public android.view.View getContentView()
	{
		android.view.ViewGroup contenu = (android.view.ViewGroup) findViewById(android.R.id.content);
		// The window's view is taken as the first child of the android.R.id.content frame.
		return contenu != null && contenu.getChildCount() > 0 ? contenu.getChildAt(0) : null;
	}
}
