package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.utils.FieldLookup;

/**
 * Fonctions des champs liste et combo : ajout d'éléments, sélection, nombre d'éléments.
 */
public class WDAPIListe_Commun
{
	/**
	 * Le champ liste qu'un paramètre désigne ; une erreur est levée quand il n'en désigne pas un du type demandé.
	 */
	protected static <T> T getListField(WDObjet champ, int indiceParam, boolean obligatoire, Class<T> type)
	{
		try
		{
			return FieldLookup.findField(champ, type);
		}
		catch(FieldAccessException e)
		{
			WDErreurManager.raiseError(new String[] { String.valueOf(indiceParam), e.getMessage() });
		}
		catch(FieldTypeException e)
		{
			WDErreurManager.raiseError(new String[] { String.valueOf(indiceParam), e.formatMessage(0) });
		}
		return null;
	}

	/**
	 * Ajoute un élément à la fin du champ ; renvoie son indice (à partir de 1).
	 */
	public static WDObjet listeAjoute(WDObjet champ, String element)
	{
		return new WDEntier4(getListField(champ, 1, true, ListField.class).ajouterElement(element, null) + 1);
	}

	/**
	 * Nombre d'éléments du champ.
	 */
	public static WDObjet listeOccurrence(WDObjet champ)
	{
		return new WDEntier4(getListField(champ, 1, true, ListField.class).getItemCount());
	}

	/**
	 * Indice (à partir de 1) de l'élément sélectionné, -1 sans sélection.
	 */
	public static WDObjet listeSelect(WDObjet champ)
	{
		int indice = getListField(champ, 1, true, ListField.class).getSelectedIndex();
		return new WDEntier4(indice >= 0 ? indice + 1 : -1);
	}

	/**
	 * Sélectionne l'élément d'indice donné (à partir de 1) ; faux s'il n'existe pas.
	 */
	public static WDObjet listeSelectPlus(WDObjet champ, int indice)
	{
		ListField liste = getListField(champ, 1, true, ListField.class);
		if(indice < 1 || indice > liste.getItemCount())
			return new WDBooleen(false);
		liste.positionnerSurIndice(indice - 1);
		return new WDBooleen(true);
	}
}
