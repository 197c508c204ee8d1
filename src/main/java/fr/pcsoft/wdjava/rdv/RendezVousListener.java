package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Told of each change of a property of an appointment (a control that shows the appointment).
 */
public interface RendezVousListener
{
	/**
	 * @param rendezVous the appointment
	 * @param propriete the property changed
	 * @param hasWindow whether a window is current
	 */
	void onPropertyChanged( WDRendezVous rendezVous, EWDPropriete propriete, boolean hasWindow );
}
