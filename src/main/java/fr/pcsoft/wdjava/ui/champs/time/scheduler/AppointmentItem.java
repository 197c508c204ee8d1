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
	TimeOfDay startTime = null;
	/**
	 * Appointment end key.
	 */
	TimeOfDay endTime = null;
	
	/**
	 * Appointment bounds on the schedule surface.
	 */
	Rect clickArea = null;
	
	PackedDate date=null;
	/**
	 * Appointment associated with this rectangle.
	 */
	WDRendezVous appointment=null;

	/**
	 * Selected state of the rendered appointment.
	 */
	boolean cursor = false;
	
	int overlapCount = 0;
	
	int overlapIndex = 0;
	
	/**
	 * Rendering span length (days).
	 */
	int dayCount = 1;
	
	int resourceIndex=0;

	AppointmentItem(PackedDate date, int resourceIndex, WDRendezVous appointment) {
		this.date = date;
		this.appointment = appointment;
		this.resourceIndex = resourceIndex;
	}

	/**
	 * Copy constructor.
	 */
	AppointmentItem(AppointmentItem item) {
		appointment = item.appointment;
		date = item.date;
		startTime = item.startTime;
		endTime = item.endTime;
		resourceIndex = item.resourceIndex;
		clickArea = item.clickArea;
		cursor = item.cursor;
		overlapCount = item.overlapCount;
		overlapIndex = item.overlapIndex;
		dayCount = item.dayCount;
	}

	/**
	 * Drops the references held by this item.
	 */
	public void clear() {
		date = null;
		appointment = null;
		startTime = null;
		endTime = null;
		clickArea = null;
	}

	/**
	 * Check for start-time or end-time overlap.
	 * @param item
	 * @return
	 */
	public final boolean overlaps(AppointmentItem item) {
		boolean bOverlap=false;
		if(resourceIndex==item.resourceIndex) {
			if(startTime.isAtOrBefore(item.startTime) && endTime.isAfter(item.startTime)) {
				bOverlap = true; // Start date in into another rendezvous
			}
			else if(startTime.isBefore(item.endTime) && endTime.isAtOrAfter(item.endTime)) {
				bOverlap = true; // End date in into another rendezvous
			}
		}
		return bOverlap;
	}

	/**
	 * Orders by resource index, then by start time; a null start key sorts first.
	 */
	@Override
	public int compareTo(AppointmentItem item) {
		if(resourceIndex==item.resourceIndex) {
			if(item.startTime==null) {
				return startTime==null?0:1;
			}
			if(startTime==null) {
				return -1;
			}
			return startTime.compareTime(item.startTime);
		}
		return resourceIndex>=item.resourceIndex ? 1 : -1;
	}
}
