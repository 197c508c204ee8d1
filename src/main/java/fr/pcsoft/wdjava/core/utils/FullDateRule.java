/*
 * Matches a date exactly against an eight-character rule read as a four-digit year, two-digit
 * month and two-digit day, each parsed to an integer.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;

final class FullDateRule extends TimeRule
{
   FullDateRule (String rule)
   {
      super (rule);
   }

   @Override
   public boolean matches (PackedDate pd)
   {
      return ((pd.getYear () == DataConversions.parseInt (pattern.substring (0, 4))) && (pd.getMonth () == DataConversions.parseInt (pattern.substring (4, 6)))
               && (pd.getDay () == DataConversions.parseInt (pattern.substring (6, 8))));
   }
}
