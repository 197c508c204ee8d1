package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité qui affiche une fenêtre ouverte.
 */
public class WDActivite extends Activity
{
	/** Extra de l'intent : nom de la fenêtre affichée. */
	public static final String EXTRA_FENETRE = "fr.pcsoft.wdjava.FENETRE";

	private WDFenetre fenetre = null;

	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		ApplicationManager app = ApplicationManager.getInstance();
		FenetreOuvrable f = app.getFenetreOuverte(getIntent().getStringExtra(EXTRA_FENETRE));
		if(!(f instanceof WDFenetre))
		{
			finish();
			return;
		}
		fenetre = (WDFenetre)f;
		fenetre.onActiviteCreee(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActiviteUtils.setCurrentActivity(this);
		ApplicationManager.getInstance().enterForeground();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
		return menu.size() > 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return (fenetre != null && fenetre.onOptionMenuChoisie(item.getItemId())) || super.onOptionsItemSelected(item);
	}
}
