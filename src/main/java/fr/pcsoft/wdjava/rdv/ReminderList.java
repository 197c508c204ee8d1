package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.types.collection.AbstractCollection;

import java.util.LinkedList;
import java.util.List;

/**
 * The reminders of an appointment.
 */
final class ReminderList extends AbstractCollection<WDRappelRDV>
{
	private LinkedList<WDRappelRDV> reminders;

	ReminderList( WDRendezVous owner )
	{
	}

	/**
	 * @return a copy of the list for another appointment
	 */
	ReminderList copyFor( WDRendezVous other )
	{
		return (ReminderList)getClone();
	}

	int getCount()
	{
		return (int)size2();
	}

	/**
	 * Drops the reminders, as the appointment is no longer the one the calendar holds.
	 */
	void reset()
	{
		reminders.clear();
	}

	@Override
	public int getTypeCode()
	{
		return 111;
	}

	@Override
	public Class getElementClass()
	{
		return WDRappelRDV.class;
	}

	@Override
	protected WDRappelRDV createItem()
	{
		return new WDRappelRDV();
	}

	@Override
	public List<WDRappelRDV> getItems()
	{
		return reminders;
	}

	@Override
	public void initialize()
	{
		reminders = new LinkedList<WDRappelRDV>();
	}
}
