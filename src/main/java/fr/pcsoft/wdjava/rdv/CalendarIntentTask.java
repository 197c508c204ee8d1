/*
 * Opens the calendar's event editor through an Intent prefilled from a WDRendezVous: title, start
 * and end in milliseconds, description, location and a comma-joined attendee address list. load()
 * builds the intent and starts it with startActivityForResult on the stored activity. It then
 * registers a CalendarResultReceiver tied to a fresh id from WDRendezVous.nextId(). The action and
 * every extra name are entries of the strings table, filled once at class load.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class CalendarIntentTask extends Loader
{
	final WDRendezVous rendezVous ;
	final Activity activiteEnCours ;
	
	/**
	*  Ajout de l'evenement dans le calendrier
	*/
	@Override
	protected void load()
	{
		Intent intent = new Intent( strings[3] ) ;
		intent.setData( CalendarContract.Events.CONTENT_URI);
		if (rendezVous.title != null)
		{
			intent.putExtra( strings[5], rendezVous.title) ;
		}
		// Dates, description and location are added only when the appointment has event data;
		// without it only the title, if any, is prefilled.
		final CalendarEvent data = rendezVous.data ;
		if( data != null )
		{
			intent.putExtra( strings[0], data.startDate.getTimeMillis() )
			.putExtra( strings[4], data.endDate.getTimeMillis() )
			.putExtra( strings[1], data.description )
			.putExtra( strings[8], data.location );
		}
		
		if( !StringUtils.isEmpty( rendezVous.attendees ) )
		{
			final ContentValues[] attendees = rendezVous.buildAttendeeValues( -1L );
			if( attendees != null && attendees.length > 0 )
			{
				final StringBuilder adresses = new StringBuilder();
				// Each attendee's address is its strings[7] value, falling back to strings[2];
				// entries with neither are skipped and the rest are joined by commas, e.g. usable
				// entries a and b give "a,b".
				for( int j = 0; j < attendees.length; j++ )
				{
					String adresseEmail = attendees[j].getAsString( strings[7] );
					if( StringUtils.isEmpty( adresseEmail ) )
					{
						adresseEmail = attendees[j].getAsString( strings[2] );
					}
					if( !StringUtils.isEmpty( adresseEmail ) )
					{
						adresses.append( adresses.length() > 0 ? "," : "" ).append( adresseEmail );
					}
				}
				// When no address survived, the extra is left out rather than sent empty.
				if( adresses.length() > 0 )
				{
					intent.putExtra( strings[9], adresses.toString() );
				}
			}
		}
		
		// The receiver gets its own id; it is registered for the strings[6] action only after the
		// editor activity has been started.
		final long idIntent = WDRendezVous.nextId();
		final CalendarResultReceiver receiver = new CalendarResultReceiver( this, idIntent );
	 
		activiteEnCours.startActivityForResult( intent, 4106 );
		activiteEnCours.registerReceiver( receiver, new IntentFilter( strings[6] ) ) ;

	}
	
	CalendarIntentTask( final WDRendezVous rdv, Activity activite )
	{
		super();
		rendezVous = rdv ;
		activiteEnCours = activite ;
	}

	private static final String[] strings;
	static
	{
		String[] id=new String[10];
		int i=0;
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		strings=id;
	}
	// Décodage XOR des chaînes
	private static String decodeString(char[] x)
	{
		for (int i = 0, l = x.length, m; i < l; i++)
		{
			x[i] ^= (m = i % 5) == 0 ? 51
				: m == 1 ? 12
					: m == 2 ? 30
						: m == 3 ? 17
							: 45;
		}
		return new String(x).intern();
	}
	private static char[] stringToChars(String x)
	{
		final char[] xl = x.toCharArray();
		if (xl.length == 1)
		{
			xl[0] ^= 45;
		}
		return xl;
	}
}
