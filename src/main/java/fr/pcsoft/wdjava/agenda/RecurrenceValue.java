package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.rdv.WDRepetition;

/**
 * A recurrence: daily, weekly or monthly (the types of {@link WDRepetition}), up to a date or without end.
 */
final class RecurrenceValue
{
	int type = 0;
	DateTimeValue until = null;

	RecurrenceValue()
	{
	}

	RecurrenceValue( WDRepetition repetition )
	{
		type = repetition.getProp( EWDPropriete.PROP_TYPE ).getInt();
		WDObjet end = repetition.getDateFin();
		if( repetition.getNbOccurrence() == 2 && end instanceof WDDate )
			until = WDICalendar.dateConverter.parse( end.getString() );
	}

	/**
	 * @param start the start of the appointment that repeats
	 * @return the repetition, or null when the type is not one of {@link WDRepetition}'s
	 */
	WDRepetition toRepetition( DateTimeValue start )
	{
		if( type < WDRepetition.TYPE_DAILY || type > WDRepetition.TYPE_MONTHLY || start == null )
			return null;
		WDRepetition repetition = new WDRepetition();
		repetition.setProp( EWDPropriete.PROP_TYPE, type );
		if( until != null )
		{
			repetition.setNbOccurrence( 2 );
			repetition.setDateFin( String.format( "%04d%02d%02d", until.getYear(), until.getMonth(), until.getDay() ) );
		}
		return repetition;
	}
}
