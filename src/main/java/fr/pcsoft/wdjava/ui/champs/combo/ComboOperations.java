/*
 * Adds opening (deroule) and closing (enroule) of the drop-down, and item creation from a label
 * and identifier, to ListField.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.ListField;

public interface ComboOperations extends ListField {
	public abstract void deroule();

	public abstract void enroule();

	public Object creerItem(final String libelle,final String identifiant);
}
