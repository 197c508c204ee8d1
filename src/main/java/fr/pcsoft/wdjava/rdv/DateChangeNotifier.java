package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Run after the code that read a date of an appointment: when that code changed the date in place, the appointment's
 * listener is told, as for a date set through the property.
 */
final class DateChangeNotifier implements Runnable
{
	private final WDRendezVous rendezVous;
	private final String valueRead;
	private final WDObjet date;
	private final EWDPropriete propriete;
	private final boolean hasWindow;

	DateChangeNotifier( WDRendezVous rendezVous, String valueRead, WDObjet date, EWDPropriete propriete, boolean hasWindow )
	{
		this.rendezVous = rendezVous;
		this.valueRead = valueRead;
		this.date = date;
		this.propriete = propriete;
		this.hasWindow = hasWindow;
	}

	@Override
	public void run()
	{
		RendezVousListener listener = rendezVous.listener;
		if( listener != null && !valueRead.equals( date.getString() ) )
		{
			listener.onPropertyChanged( rendezVous, propriete, hasWindow );
		}
	}
}
