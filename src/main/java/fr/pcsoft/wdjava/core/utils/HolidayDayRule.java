/*
 * Matches dates that fall on the holiday at holidayIndex in HolidayRegistry's per-year cache,
 * refreshing that cache for the date's year first; nothing matches while the cache is null.
 */
package fr.pcsoft.wdjava.core.utils;

final class HolidayDayRule extends TimeRule
{
   final int holidayIndex;
   HolidayDayRule (String rule, int _holidayIndex)
   {
      super (rule);
      holidayIndex = _holidayIndex;
   }

   @Override
   public boolean matches (PackedDate pd)
   {
      HolidayRegistry.refreshCache (pd.getYear ());
      return ((HolidayRegistry.cachedDates != null) && (pd.getMonth () == HolidayRegistry.cachedDates[holidayIndex][0]) && (pd.getDay () == HolidayRegistry.cachedDates[holidayIndex][1]));
   }

}
