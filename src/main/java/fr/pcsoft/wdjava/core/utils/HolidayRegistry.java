/*
 * Keeps one class-wide, insertion-ordered set of TimeRule objects that addRule builds from rule
 * strings, picking the rule kind by string length. The matches and isHoliday methods test a date
 * against the set, and joinRules turns it back into one string. Holiday rules read a per-year
 * table of month and day pairs for Easter-based dates, which refreshCache derives from the Easter
 * date. The methods that change or walk the set are synchronized on the class, and refreshCache is
 * reached from matches through HolidayDayRule under that lock.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class HolidayRegistry
{
   /**
    * These constants are row indices into cachedDates, and each row holds month then day; the t
    * values chosen in addRule use the same indices.
    */
   private static final int EASTER_MONDAY= 2;


   private static final int EASTER= 0;


   private static final int WHIT_MONDAY= 3;


   private static final int GOOD_FRIDAY= 4;


   private static final int ASCENSION= 1;


   private static final String[] labels= new String[]{
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed("")),
      decodeString(toCharsKeyed(""))
   };
   /**
    * Stays null until the first addRule; the LinkedHashSet keeps rules in the order they were
    * added, which fixes the order of matching and of joinRules output.
    */
   private static HashSet<TimeRule> rules    = null;
   /**
    * A value of -1 means no year has been cached yet.
    */
   private static short             cachedYear = -1;
   /**
    * Package-visible so HolidayDayRule can read it; it is set to null when no Easter date is
    * available for the requested year.
    */
   static short[][] cachedDates = null;

   public static final synchronized void addRule (String rule)
   {
      if (rules == null)
      {
         rules = new LinkedHashSet<TimeRule> ();
      }
      // The length picks the kind: 2 is a named holiday, 4 an ExactTimeRule, 6 a DateTripletRule
      // only if it matches the pattern labels[5], and 8 a FullDateRule; any other length is
      // ignored without error.
      switch (rule.length ())
      {
         case 2:
            int t = -1;
            if (rule.equals (labels[4]))
            {
               t = 0;
            }
            else if (rule.equals (labels[2]))
            {
               t = 2;
            }
            else if (rule.equals (labels[0]))
            {
               t = 1;
            }
            else if (rule.equals (labels[3]))
            {
               t = 3;
            }
            else if (rule.equals (labels[1]))
            {
               t = 4;
            }
            // A two-character string that equals none of the holiday labels adds no rule.
            if (t >= 0)
            {
               rules.add (new HolidayDayRule (rule, t));
            }
            break;
         case 4:
            rules.add (new ExactTimeRule (rule));
            break;
         case 6:
            if (rule.matches (labels[5]))
            {
               rules.add (new DateTripletRule (rule));
            }
            break;
         case 8:
            rules.add (new FullDateRule (rule));
            break;
         default:
            break;
      }
   }

   static final void refreshCache (int year)
   {
      // Returns early when the year is already cached, so repeated checks within one year do no
      // date arithmetic.
      if (year == cachedYear)
      {
         return;
      }
      // easter[1] and easter[2] are cached as month and day; the month goes through
      // getPreviousValue before GregorianCalendar.set, and each month read back goes through
      // getNextValue before it is stored.
      final short[] easter = DateTimeUtils.getEasterDate (year);
      if (easter != null)
      {
         if (cachedDates == null)
         {
            cachedDates = new short[5][2];
         }
         cachedDates[EASTER][0] = easter[1];
         cachedDates[EASTER][1] = easter[2];
         GregorianCalendar gc = DataConversions.getCalendar ();
         gc.set (year, DateTimeUtils.getPreviousValue (easter[1]), easter[2]);
         // The steps add up from Easter: -2 gives Good Friday, +3 gives Easter+1, +38 gives
         // Easter+39, +11 gives Easter+50; for an Easter of April 20 these are April 18, April 21,
         // May 29 and June 9.
         gc.add (GregorianCalendar.DAY_OF_YEAR, -2);
         cachedDates[GOOD_FRIDAY][0] = (short) DateTimeUtils.getNextValue (gc.get (GregorianCalendar.MONTH));
         cachedDates[GOOD_FRIDAY][1] = (short) gc.get (GregorianCalendar.DATE);
         gc.add (GregorianCalendar.DAY_OF_YEAR, 3);
         cachedDates[EASTER_MONDAY][0] = (short) DateTimeUtils.getNextValue (gc.get (GregorianCalendar.MONTH));
         cachedDates[EASTER_MONDAY][1] = (short) gc.get (GregorianCalendar.DATE);
         gc.add (GregorianCalendar.DAY_OF_YEAR, 38);
         cachedDates[ASCENSION][0] = (short) DateTimeUtils.getNextValue (gc.get (GregorianCalendar.MONTH));
         cachedDates[ASCENSION][1] = (short) gc.get (GregorianCalendar.DATE);
         gc.add (GregorianCalendar.DAY_OF_YEAR, 11);
         cachedDates[WHIT_MONDAY][0] = (short) DateTimeUtils.getNextValue (gc.get (GregorianCalendar.MONTH));
         cachedDates[WHIT_MONDAY][1] = (short) gc.get (GregorianCalendar.DATE);
         // cachedYear is updated only on success, so after a null Easter date the next call for
         // that year tries again.
         cachedYear = (short) year;
      }
      else
      {
         cachedDates = null;
      }
   }

   /**
    * Returns true at the first rule that matches, and false when no rule exists.
    */
   public static synchronized boolean matches (PackedDate pd)
   {
      if (rules != null)
      {
         for (TimeRule rule : rules)
         {
            if (rule.matches (pd)) return true;
         }
      }
      return false;
   }

   /**
    * Joins the rule patterns in insertion order, separated by labels[6]; it returns an empty
    * builder result when no rule exists.
    */
   public static final synchronized String joinRules ()
   {
      StringBuilder sb = new StringBuilder ();
      if (rules != null)
      {
         for (TimeRule rule : rules)
         {
            if (sb.length () > 0)
            {
               sb.append (labels[6]);
            }
            sb.append (rule.pattern);
         }
      }
      return sb.toString ();
   }


   /**
    * When no rule was ever added, it reports an error only if b is true and then returns false; an
    * invalid date returns false with no report.
    */
   public static boolean isHoliday(final WDDate date, final boolean b) {
      if (HolidayRegistry.rules == null) {
         if (b) {
            WDErreurManager.reportError(MessageFormatter.format(HolidayRegistry.labels[7], new String[0]));
         }
         return false;
      }
      if (!date.isValid()) {
         return false;
      }
      return matches(new PackedDate(date));
   }

   /**
    * Empties the set but keeps it non-null, so isHoliday reports no error after a clear.
    */
   public static synchronized void clearRules ()
   {
      if (rules != null)
      {
         rules.clear ();
      }
   }
   
   
   
   private static String decodeString(char[] chars) {
      for (int y = 0, leg = chars.length; leg > y; y++) {
         char c = chars[y];
         switch (y % 5) {
         case 0: chars[y] = (char) (c ^ 103); break;
         case 1: chars[y] = (char) (c ^ 97); break;
         case 2: chars[y] = (char) (c ^ 21); break;
         case 3: chars[y] = (char) (c ^ 35); break;
         default: chars[y] = (char) (c ^ 40); break;
         }
      }
      return new String(chars).intern();
   }

   private static char[] toCharsKeyed(String text) {
      char[] chars = text.toCharArray(); int key=0;
      if (chars.length == 1) {
         chars[key++] ^= 40;
      }
      return chars;
   }
}
