/*
 * Runs on the UI thread while a beam message is being produced, vibrating the device and showing a
 * status text on the provider's activity. The text is looked up through MessageFormatter with a
 * key built once at class load by toXorChars and decrypt.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

class NdefPushDelayTask implements Runnable {
   /**
    * Built once during class initialisation, so every run reuses the same interned string.
    */
   private static final String resourceKey = decrypt(toXorChars(""));
   final NdefMessageProvider owner;

   public final void run() {
      DeviceUtils.vibrate(350);
      this.owner.activity.showStatus(MessageFormatter.getText(resourceKey, new String[0]));
   }

   NdefPushDelayTask(NdefMessageProvider owner) {
      this.owner = owner;
   }

   /**
    * Only a one-character input is altered before decoding; empty or longer inputs pass through
    * unchanged.
    */
   private static char[] toXorChars( String value ) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= '"';
      }

      return chars;
   }

   // Decodes a string XOR-ed with a repeating five-value key
   private static String decrypt( char[] chars ) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 26;
               break;
            default:
               key = 34;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }

      // Interning makes equal decoded keys share one String instance.
      return (new String(chars)).intern();
   }
}
