package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Attribut d'un champ à lignes : une valeur de chaque ligne, associée à une propriété d'un champ de la ligne.
 */
public interface ChampAttribut
{
	/** La propriété du champ que l'attribut alimente. */
	EWDPropriete getProprieteAssocie();

	/** L'indice sous lequel la ligne range la valeur de l'attribut. */
	int getIndiceAttribut();

	/** Donne la valeur de l'attribut à la propriété associée du champ (un clone affiché dans une ligne). */
	void affecterValeurChampAssocie(ChampAnchorable champ, WDObjet valeur);

	/** La valeur que prend l'attribut dans une ligne qui n'en donne pas. */
	void setValeurDefautAttribut(WDObjet valeur);

	/** Le nom de l'attribut. */
	String getName();

	/** La valeur que prend l'attribut dans une ligne qui n'en donne pas, <code>null</code> sans valeur par défaut. */
	WDObjet getValeurDefautAttribut();

	/** Les valeurs de l'attribut se trient comme des nombres. */
	boolean isTriNumerique();
}
