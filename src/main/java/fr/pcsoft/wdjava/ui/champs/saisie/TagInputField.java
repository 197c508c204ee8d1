package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagList;

/**
 * Champ de saisie qui peut saisir des jetons : le texte validé devient un jeton de sa liste.
 */
public interface TagInputField
{
	String getName();

	/**
	 * La saisie à jetons est active sur le champ.
	 */
	boolean isTagInputEnabled();

	/**
	 * Les jetons du champ.
	 */
	TagList getTagInputModel();

	/** When the control takes the focus, its window does not scroll to show it. */
	void setParentDoNotScrollOnFocusGained(boolean b);
}
