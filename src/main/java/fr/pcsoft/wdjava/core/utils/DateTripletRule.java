/*
 * Matches a date against a six-character rule read as month in positions 0–1, week of month at
 * position 3 and day of week at position 5; positions 2 and 4 are skipped.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;

final class DateTripletRule extends TimeRule
{
   DateTripletRule (String dateTriplet)
   {
      super (dateTriplet);
   }

   @Override
   public boolean matches (PackedDate pd)
   {
      return ((pd.getMonth () == DataConversions.parseInt (pattern.substring (0, 2))) && (pd.getWeekOfMonth () == DataConversions.parseInt (pattern.substring (3, 4)))
               && (pd.getDayOfWeek () == DataConversions.parseInt (pattern.substring (5, 6))));
   }
}
