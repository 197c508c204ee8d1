/*
 * Holds a start/end pair of times and an optional lowerBound/upperBound pair. A non-null
 * lowerBound switches getEnd, getUpperLimit, setEnd and isValid to four-bound mode. Setters parse
 * text, use a fixed default time when parsing fails, and swap values to keep a pair in order.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.TimeOfDay;

public final class TimeInterval {
   private TimeOfDay start;
   private TimeOfDay end;
   private TimeOfDay lowerBound = null;
   private TimeOfDay upperBound = null;

   public final void setEnd(String text) {
      TimeOfDay time;
      try {
         time = TimeOfDay.parse(text);
      } catch (IllegalArgumentException e) {
         // Unparsable text falls back to 17:00:00, whereas the constructors let any parse
         // exception propagate.
         time = new TimeOfDay(17, 0, 0);
      }

      // In four-bound mode the text sets upperBound rather than end. A reversed pair is swapped:
      // with lowerBound 14:00, a new value of 12:00 ends up as 12:00–14:00.
      if(this.lowerBound != null) {
         this.upperBound = time;
         if(this.lowerBound.isAfter(this.upperBound)) {
            TimeOfDay previous = this.lowerBound;
            this.lowerBound = this.upperBound;
            this.upperBound = previous;
         }
      } else {
         this.end = time;
         if(this.start != null && this.start.isAfter(this.end)) {
            TimeOfDay previous = this.start;
            this.start = this.end;
            this.end = previous;
         }
      }

   }

   /**
    * Parameter order differs from field order: upperText fills upperBound and lowerText fills
    * lowerBound.
    */
   public TimeInterval(String startText, String upperText, String endText, String lowerText) {
      this.start = TimeOfDay.parse(startText);
      this.end = TimeOfDay.parse(endText);
      this.lowerBound = TimeOfDay.parse(lowerText);
      this.upperBound = TimeOfDay.parse(upperText);
   }

   public final boolean isValid() {
      // In four-bound mode, valid means start < end < lowerBound < upperBound, for example 08:00,
      // 10:00, 12:00, 14:00. A lowerBound without an upperBound is invalid. Without a lowerBound,
      // only end > start is checked.
      if(this.lowerBound == null || this.upperBound != null) {
         if(this.lowerBound != null) {
            if(!this.upperBound.isAfter(this.lowerBound)) {
               return false;
            }

            if(!this.lowerBound.isAfter(this.end)) {
               return false;
            }
         }

         return this.end.isAfter(this.start);
      } else {
         return false;
      }
   }

   /**
    * Clearing lowerBound returns the object to two-bound mode, so later setEnd calls fill end
    * again.
    */
   public final void reset() {
      this.start = null;
      this.end = null;
      this.lowerBound = null;
      this.upperBound = null;
   }

   public TimeInterval(String startText, String endText) {
      this.start = TimeOfDay.parse(startText);
      this.end = TimeOfDay.parse(endText);
   }

   public final TimeOfDay getStart() {
      return this.start;
   }

   public final TimeOfDay getEnd() {
      // end is exposed here only in four-bound mode; in two-bound mode it is returned by
      // getUpperLimit instead.
      return this.lowerBound != null?this.end:null;
   }

   public final void setStart(String text) {
      try {
         this.start = TimeOfDay.parse(text);
      } catch (IllegalArgumentException e) {
         // Unparsable text falls back to 09:00:00. The swap with end applies in both modes.
         this.start = new TimeOfDay(9, 0, 0);
      }

      if(this.end != null && this.start.isAfter(this.end)) {
         TimeOfDay previous = this.start;
         this.start = this.end;
         this.end = previous;
      }

   }

   public final TimeOfDay getLowerLimit() {
      return this.lowerBound != null?this.lowerBound:null;
   }

   public final TimeOfDay getUpperLimit() {
      return this.lowerBound != null?this.upperBound:this.end;
   }
}
