package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.Rect;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Rectangle holding an appointment on the planning together with
 * its placement data.
 * 
 * Rectangle qui définit l'emplacement d'un rendez vous sur le planning.
 *
 */

final class AppointmentItem implements Comparable<AppointmentItem> {
	/**
	 * Appointment start key.
	 */
	private TimeOfDay startKey = null;
	/**
	 * Appointment end key.
	 */
	private TimeOfDay endKey = null;
	
	/**
	 * Appointment bounds on the schedule surface.
	 */
	private Rect bounds = null;
	
	private PackedDate resource=null;
	/**
	 * Appointment associated with this rectangle.
	 */
	private WDRendezVous appointment=null;

	/**
	 * Selected state of the rendered appointment.
	 */
	private boolean selected = false;
	
	private int rowIndex = 0;
	
	private int columnIndex = 0;
	
	/**
	 * Rendering span length.
	 */
	private int span = 1;
	
	private int start=0;

	private AppointmentItem(PackedDate resource, int start, WDRendezVous appointment) {
		this.resource = resource;
		this.appointment = appointment;
		this.start = start;
	}

	/**
	 * Copy constructor.
	 */
	private AppointmentItem(AppointmentItem item) {
		appointment = item.appointment;
		resource = item.resource;
		startKey = item.startKey;
		endKey = item.endKey;
		start = item.start;
		bounds = item.bounds;
		selected = item.selected;
		rowIndex = item.rowIndex;
		columnIndex = item.columnIndex;
		span = item.span;
	}

	/**
	 * Drops the references held by this item.
	 */
	public void release() {
		resource = null;
		appointment = null;
		startKey = null;
		endKey = null;
		bounds = null;
	}

	/**
	 * Check for start-time or end-time overlap.
	 * @param item
	 * @return
	 */
	public final boolean overlaps(AppointmentItem item) {
		boolean bOverlap=false;
		if(start==item.start) {
			if(startKey.isNotAfter(item.startKey) && endKey.isAfter(item.startKey)) {
				bOverlap = true; // Start date in into another rendezvous
			}
			else if(startKey.isBefore(item.endKey) && endKey.isAtOrAfter(item.endKey)) {
				bOverlap = true; // End date in into another rendezvous
			}
		}
		return bOverlap;
	}

	/**
	 * Orders by start, then by start key; a null start key sorts first.
	 */
	@Override
	public int compareTo(AppointmentItem item) {
		if(start==item.start) {
			if(item.startKey==null) {
				return startKey==null?0:1;
			}
			if(startKey==null) {
				return -1;
			}
			return startKey.compareTime(item.startKey);
		}
		return start>=item.start ? 1 : -1;
	}
}
