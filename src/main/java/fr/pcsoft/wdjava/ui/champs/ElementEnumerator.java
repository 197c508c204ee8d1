package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Énumère un à un les éléments ouverts du projet (ses fenêtres) : chaque appel rend le suivant, puis une chaîne
 * vide à la fin, et l'appel d'après recommence.
 */
public final class ElementEnumerator
{
	private static List<String> restants = null;

	private ElementEnumerator()
	{
	}

	public static synchronized String enumerer()
	{
		return enumerer(0);
	}

	public static synchronized String enumerer(int options)
	{
		if(restants == null)
		{
			restants = new ArrayList<String>();
			ApplicationManager app = ApplicationManager.getInstance();
			for(FenetreOuvrable f : app.getFenetresOuvertes())
				restants.add(f.getNomFenetre());
		}
		if(restants.isEmpty())
		{
			restants = null;
			return "";
		}
		return restants.remove(0);
	}
}
