/*
 * Generates random identifiers in three formats and shares one Random instance between seeding,
 * integer-range and double methods, which are synchronized on the class.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.Key256Factory;

import java.util.Random;
import java.util.UUID;

public class RandomUtils
{
   /**
    * These are the format codes for generateUuid; any value other than FORMAT_PLAIN or
    * FORMAT_OBJECT produces the braced form.
    */
   public static final int    FORMAT_PLAIN  = 0;
   public static final int    FORMAT_BRACED = 1; // UUID between braces
   public static final int    FORMAT_OBJECT = 2;

   private static final String[] labels = new String[]
      {
         decodeString(toCharsKeyed("")),
         decodeString(toCharsKeyed(""))
      };


   public static final String generateUuid (int formatting)
   {
      // FORMAT_OBJECT uses Key256Factory instead of java.util.UUID.
      if (formatting == FORMAT_OBJECT) return Key256Factory.createRandom ().toString ();
      String uuid = UUID.randomUUID ().toString ();
      // The plain form is the UUID string after StringUtils.replace with the two given arguments.
      if (formatting == FORMAT_PLAIN) return StringUtils.replace (uuid, "", "");
      // The capacity adds 2 for the surrounding braces.
      return new StringBuilder (uuid.length () + 2).append ('{').append (uuid).append ('}').toString ();
   }
   /**
    * It is public and not final, so other code can reseed it or replace it without the class lock.
    */
   public static Random random = new Random();
   public static final synchronized void seedRandom (int seed)
   {
      // -1 seeds from the current time, while any other value, negatives included, gives a
      // repeatable sequence.
      if (seed == -1)
      {
         random.setSeed (System.currentTimeMillis());
      }
      else
      {
         random.setSeed (seed);
      }
   }

   /**
    * Both ends are inclusive: for from 3 and to 5, ndiff is 3, nextInt gives 0 to 2, and the
    * result is 3 to 5. When to is Integer.MAX_VALUE it is lowered by one so that to - from + 1
    * stays positive for from 0.
    */
   public static final synchronized int randomInRange (int from, int to)
   {
      if (to == Integer.MAX_VALUE) {
         to--;
      }
      if (from > to)
      {
         WDErreurManager.raiseError (MessageFormatter.format (labels[0], MessageFormatter.getText (labels[1])));
      }
      final int ndiff = Math.abs (to - from) + 1;
      final int n = random.nextInt (ndiff) + from;
      return n;
   }

   public static final synchronized double randomDouble ()
   {
      return random.nextDouble();
   }
   
   
   
   
   private static String decodeString(char[] chars) {
      for (int y = 0, leg = chars.length; leg > y; y++) {
         char c = chars[y];
         switch (y % 5) {
         case 0: chars[y] = (char) (c ^ 125); break;
         case 1: chars[y] = (char) (c ^ 98); break;
         case 2: chars[y] = (char) (c ^ 50); break;
         case 3: chars[y] = (char) (c ^ 103); break;
         default: chars[y] = (char) (c ^ 32); break;
         }
      }
      return new String(chars).intern();
   }

   private static char[] toCharsKeyed(String text) {
      char[] chars = text.toCharArray(); int key=0;
      if (chars.length == 1) {
         chars[key++] ^= 32;
      }
      return chars;
   }

}
