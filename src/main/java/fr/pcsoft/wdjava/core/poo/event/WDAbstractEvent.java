package fr.pcsoft.wdjava.core.poo.event;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;

/**
 * An event of a calendar (an appointment): its title, bounds, note, colour and image, and the changes waiting to be
 * written to the calendar's provider, gathered by {@link #operations()} until they are written or the event is reset.
 */
public abstract class WDAbstractEvent extends VariableBase
{
	private final ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<ContentProviderOperation>();

	/**
	 * @return the changes waiting to be written.
	 */
	protected final ArrayList<ContentProviderOperation> operations()
	{
		return pendingOperations;
	}

	/**
	 * Drops the changes waiting to be written.
	 */
	protected final void clearFields()
	{
		pendingOperations.clear();
	}

	/**
	 * The event is no longer the one the calendar holds.
	 */
	protected abstract void onReset();

	public abstract WDObjet getDateDebut();

	public abstract void setDateDebut(String date);

	public abstract WDChaine getTitre();

	public abstract void setTitre(String titre);

	public abstract WDObjet getNote();

	public abstract void setNote(String note);

	public abstract WDObjet getCouleurFond();

	public abstract void setCouleurFond(int couleur);
}
