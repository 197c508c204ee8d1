package fr.pcsoft.wdjava.rdv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends the task that asked the calendar application for a new appointment, with the id the appointment was given.
 */
final class CalendarResultReceiver extends BroadcastReceiver
{
	private final CalendarIntentTask task;
	private final long eventId;

	CalendarResultReceiver( CalendarIntentTask task, long eventId )
	{
		this.task = task;
		this.eventId = eventId;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		context.unregisterReceiver( this );
		task.finishWith( eventId );
	}
}
