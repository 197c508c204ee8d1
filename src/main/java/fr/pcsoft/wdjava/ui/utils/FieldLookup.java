/*
 * Resolves a parameter to a control of a requested type. A control object is kept as it is. Any
 * other value is read as a name and looked up among the direct children of the current window. A
 * missing name and a wrong type raise different checked exceptions.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Retrouve le champ qu'un paramètre désigne : le champ lui-même, ou son nom dans la fenêtre en cours.
 */
public final class FieldLookup
{
	private FieldLookup()
	{
	}

	public static <T> T findField(WDObjet champ, Class<T> type) throws FieldAccessException, FieldTypeException
	{
		Object trouve = champ;
		if(!(champ instanceof ChampObjet))
		{
			String nom = champ.getString();
			FenetreOuvrable fenetre = WDAppelContexte.getContexte().getFenetreCourante();
			// Only a current window that is also a container can be searched; otherwise the name
			// counts as not found.
			trouve = fenetre instanceof ChampConteneur ? ((ChampConteneur)fenetre).getFilsDirect(nom) : null;
			if(trouve == null)
				throw new FieldAccessException(nom);
		}
		// This type check covers both paths, so a control passed in directly can still be rejected
		// here.
		if(!type.isInstance(trouve))
			throw new FieldTypeException(((ChampObjet)trouve).getName());
		return type.cast(trouve);
	}
}
