package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exceptions.WDInvalidObjectException;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Utilitaires des fenêtres.
 */
public final class FenetreUtils
{
	private FenetreUtils()
	{
	}

	/**
	 * La fenêtre que désigne un paramètre : la fenêtre elle-même ou le nom d'une fenêtre ouverte ; sans paramètre,
	 * la fenêtre en cours si <code>courante</code>.
	 *
	 * @throws WDInvalidObjectException si le paramètre ne désigne pas une fenêtre ouverte.
	 */
	public static FenetreOuvrable getFenetre(WDObjet objet, boolean courante, boolean mobile)
	{
		FenetreOuvrable fenetre;
		if(objet == null)
			fenetre = courante ? WDAppelContexte.getContexte().getFenetreCourante() : null;
		else if(objet instanceof FenetreOuvrable)
			fenetre = (FenetreOuvrable)objet;
		else
			fenetre = ApplicationManager.getInstance().getFenetreOuverte(objet.getString());
		if(fenetre == null)
			throw new WDInvalidObjectException(objet != null ? objet.getString() : "");
		return fenetre;
	}
}
