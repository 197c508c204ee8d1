/*
 * Holds a slot's start date and time plus a length in minutes, and derives where the slot ends,
 * wrapping past midnight onto later days.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;

import java.util.GregorianCalendar;

public final class TimeSlot {

	public PackedDate	slotDate = null;
	public TimeOfDay 		slotTime = null;
	public int			offset	 = 0;
	public int			index 	 = -1;
	
	public TimeSlot(PackedDate date, 
					TimeOfDay time,
					int offset,int index) {
		this.slotDate = date;
		this.slotTime = time;
		this.offset = offset;
		this.index = index;
	}
	
	
	public final TimeOfDay getEndTime(){		
		// 23:00 (1380 min) plus 120 gives 1500 % 1440 = 60, so 01:00; getEndDate counts 1500 /
		// 1440 = 1 day ahead through a calendar.
		return new TimeOfDay( (slotTime.toMinutes() + offset)%(24*60));
	}
	
	public final PackedDate getEndDate(){		
		PackedDate d = slotDate;
		int count = (slotTime.toMinutes() + offset) / (24 * 60);
		if( count > 0 ){
			GregorianCalendar calendar = DataConversions.getCalendar();			
			slotDate.copyDateTo(calendar);
			calendar.add(GregorianCalendar.DAY_OF_YEAR, count);
			d = new PackedDate(calendar);			
		} 
		return d;
	}

	public void clear() {
		slotDate = null;
		slotTime = null;		
	}
}
