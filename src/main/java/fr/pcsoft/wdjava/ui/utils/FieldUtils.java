package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.exceptions.InvalidWindowException;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Recherche des champs et fenêtres désignés par le code.
 */
public final class FieldUtils
{
	private FieldUtils()
	{
	}

	/**
	 * Fenêtre désignée par sa référence ou son nom ; sans désignation, la fenêtre en cours.
	 *
	 * @param fenetre la fenêtre, son nom, ou <code>null</code>.
	 * @param courante rend la fenêtre en cours quand aucune n'est désignée.
	 * @param ouverte la fenêtre doit être ouverte.
	 */
	public static FenetreOuvrable findWindow(WDObjet fenetre, boolean courante, boolean ouverte) throws InvalidWindowException
	{
		FenetreOuvrable f = null;
		String nom = "";
		if(fenetre == null)
		{
			Activity a = courante ? ActiviteUtils.getCurrentActivity() : null;
			if(a instanceof WDActivite)
				f = ((WDActivite)a).getFenetre();
		}
		else
		{
			f = fenetre instanceof FenetreOuvrable ? (FenetreOuvrable)fenetre : fenetre.checkType(FenetreOuvrable.class);
			if(f == null)
			{
				nom = fenetre.getString();
				f = ouverte ? ApplicationManager.getInstance().getFenetreOuverte(nom)
						: ApplicationManager.getInstance().getFenetre(nom, false);
			}
		}
		if(f == null || (ouverte && !f.estOuverte()))
			throw new InvalidWindowException(nom);
		return f;
	}
}
