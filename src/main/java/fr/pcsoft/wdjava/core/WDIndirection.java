package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Accès à un élément par son nom (indirection) : "FENETRE" ou "FENETRE.CHAMP".
 */
public final class WDIndirection
{
	private WDIndirection()
	{
	}

	/**
	 * Élément de ce nom parmi les fenêtres ouvertes et leurs champs (ou les champs de la fenêtre en cours), <code>null</code> s'il n'existe pas.
	 */
	public static WDObjet get2(String nom, int options)
	{
		if(nom == null || nom.length() == 0)
			return null;
		String[] parties = nom.split("\\.");
		FenetreOuvrable f = ApplicationManager.getInstance().getFenetreOuverte(parties[0]);
		int debut = 1;
		if(f == null)
		{
			// nom d'un champ de la fenêtre dont le code s'exécute
			f = fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte().getFenetreCourante();
			debut = 0;
		}
		if(!(f instanceof ChampObjet))
			return null;
		ChampObjet courant = (ChampObjet)f;
		// le premier nom est cherché à toute profondeur (une colonne dans sa table), les suivants parmi les fils directs
		for(int i = debut; i < parties.length && courant != null; i++)
			courant = i == debut ? courant.getFils(parties[i]) : courant.getFilsDirect(parties[i]);
		return courant;
	}

	/**
	 * Variable globale du projet de ce nom, sinon élément de ce nom parmi les fenêtres et leurs champs ; <code>null</code>
	 * sans lui.
	 */
	public static WDObjet get(String nom)
	{
		WDObjet v = nom != null ? ApplicationManager.getInstance().getProjet().chercherVariableGlobale(nom) : null;
		return v != null ? v : get2(nom, 0);
	}
}
