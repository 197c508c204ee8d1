package fr.pcsoft.wdjava.agenda;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.database.utils.CursorUtils;
import fr.pcsoft.wdjava.rdv.RendezVousElementFactory;
import fr.pcsoft.wdjava.rdv.RepetitionError;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists the calendars of the device and the appointments of a period, read from the calendar provider.
 */
public final class AgendaManager
{
	private static final long DAY = 86400000L;

	private AgendaManager()
	{
	}

	/**
	 * @param start the first day (today when null)
	 * @param end the end of the period (one day after the start when null)
	 * @param calendar the calendar whose appointments are listed (all when null)
	 * @return the appointments that take place in the period, each occurrence of a repeated one
	 */
	public static WDObjet listeRendezVous( WDObjet start, WDObjet end, WDObjet calendar, int nAfficherInvites,
			String sAfficherAlarmes ) throws RepetitionError
	{
		long begin = toMillis( start != null ? start : ObjectAllocator.allocate( 26, DateTimeUtils.getTodayString() ) );
		long finish = end != null ? toMillis( end ) : begin + DAY;
		WDAgenda agenda = calendar != null ? calendar.checkType( WDAgenda.class ) : null;
		Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId( builder, begin );
		ContentUris.appendId( builder, finish );
		List<WDRendezVous> list = new LinkedList<WDRendezVous>();
		Cursor cur = null;
		try
		{
			cur = resolver().query( builder.build(), null, agenda != null ? WDRendezVous.getColumnName( 4 ) + "=?" : null,
					agenda != null ? new String[] { String.valueOf( agenda.getId() ) } : null, null );
			while( cur != null && cur.moveToNext() )
			{
				list.add( WDRendezVous.fromCursor( CursorUtils.getLong( cur, WDRendezVous.getColumnName( 27 ) ), cur ) );
			}
		}
		catch( SecurityException e )
		{
			throw new RepetitionError( e.getMessage() );
		}
		finally
		{
			CursorUtils.close( cur );
		}
		return new WDTableauSimple( list, new RendezVousElementFactory() );
	}

	/**
	 * @return the calendars of the device
	 */
	public static WDObjet listeCalendriers( int nAfficherInvites, String sAfficherAlarmes ) throws RepetitionError
	{
		List<WDAgenda> list = new LinkedList<WDAgenda>();
		Cursor cur = null;
		try
		{
			cur = resolver().query( CalendarContract.Calendars.CONTENT_URI, null, null, null, null );
			while( cur != null && cur.moveToNext() )
			{
				list.add( WDAgenda.fromCursor( cur ) );
			}
		}
		catch( SecurityException e )
		{
			throw new RepetitionError( e.getMessage() );
		}
		finally
		{
			CursorUtils.close( cur );
		}
		return new WDTableauSimple( list, new CalendrierElementFactory() );
	}

	private static long toMillis( WDObjet date )
	{
		WDDateHeure dateHeure = date.checkType( WDDateHeure.class );
		return ( dateHeure != null ? dateHeure : (WDDateHeure)ObjectAllocator.allocate( 26, date.getString() ) ).getTimeMillis();
	}

	private static ContentResolver resolver()
	{
		return ApplicationManager.getInstance().getContentResolver();
	}
}
