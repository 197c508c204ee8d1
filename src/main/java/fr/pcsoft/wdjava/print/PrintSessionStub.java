/*
 * Session object with no behaviour in the shown code: the constructor ignores its name and key,
 * isActive always returns false, and reset, start, stop and release return at once.
 */
package fr.pcsoft.wdjava.print;

public class PrintSessionStub {
   private static final String DEFAULT_KEY = decodeString(prepareChars(""));
   private String cachedName = null;

   public PrintSessionStub(String name, String key) {
   }

   // Decodes a string by XOR-ing each char with a key that cycles every 5 positions
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for (int i = 0; length > i; i++) {
         char decoded;
         switch (i % 5) {
            case 0:
               decoded = 29;
               break;
            case 1:
               decoded = 'V';
               break;
            case 2:
               decoded = 120;
               break;
            case 3:
               decoded = 't';
               break;
            default:
               decoded = 22;
         }

         chars[i] = (char)(chars[i] ^ decoded);
      }

      return new String(chars).intern();
   }

   private static char[] prepareChars(String string) {
      char[] chars = string.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 22;
      }

      return chars;
   }

   public final boolean isActive() {
      return false;
   }

   public void reset() {
   }

   public void start() {
   }

   public void stop() {
   }

   public final void release() {
   }
}
