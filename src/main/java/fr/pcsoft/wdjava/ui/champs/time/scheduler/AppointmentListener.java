package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Interface used by external components to react to
 * appointment and period events of the field.
 * 
 * Interface permettant à un element externe de réagir à certains
 * events du champ.  
 * 
 *
 */

public interface AppointmentListener {

	/**
	 * Appelée lors de la sélection d'un rendez vous
	 * 
	 * Called when an appointment is selected. 
	 *  
	 * @param rendezvous
	 */
	void onAppointmentSelected(final WDRendezVous rendezvous);

	/**
	 * Called when an appointment is moved.
	 * @param appointment
	 */
	void onAppointmentMoved(final WDRendezVous appointment);

	/**
	 * Called when an appointment is moved from one resource to another. 
	 * 
	 * Lorsqu'un rendez vous est déplacé d'une ressource à une autre
	 *  
	 * @param appointment
	 */
	void onAppointmentReassigned(final WDRendezVous appointment);

	/**
	 * Called with a newly created appointment. 
	 * 
	 * Appelée avec le nouveau rendez vous qui vient d'etre créé
	 *  
	 * @param appointment
	 */
	void onNewAppointment(final WDRendezVous appointment);

	/**
	 * Called when the displayed period changes. 
	 * 
	 * Lorsque la plage de date affichée change 
	 *  
	 */
	void onPeriodChanged();

}
