/*
 * Receives the broadcast that ends a ReadTagOperation and turns its integer status extra into
 * either a result or an error on that operation. Whatever the status, including an unrecognised
 * one or an exception while reading extras, the receiver unregisters itself from the operation's
 * activity and finishes the operation, so it serves a single broadcast.
 */
package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class NfcStateReceiver extends BroadcastReceiver {
   /**
    * Built once at class load: index 2 names the status extra, 4 the tag extra, 1 the error-text
    * extra, and 0 and 3 are message resource keys.
    */
   private static final String[] extraKeys = new String[]{decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars(""))};
   final ReadTagOperation owner;

   public final void onReceive( Context context, Intent intent ) {
      try {
         // A missing status extra reads as 0 and so takes the status 0 error branch.
         int status = intent.getIntExtra(extraKeys[2], 0);
         // Status -1 carries the tag as a parcelable extra, 0 and 1 map to fixed formatted
         // messages, 2 carries its own error text, and any other value signals nothing.
         if (status == -1) {
            ReadTagOperation.signalResult(this.owner, (WDNFCManager.TagNFC) intent.getParcelableExtra(extraKeys[4]));
         } else if (status == 0) {
            ReadTagOperation.signalError(this.owner, new NfcException(MessageFormatter.getMessage(extraKeys[3], new String[0])));
         } else if (status == 1) {
            ReadTagOperation.signalError(this.owner, new NfcException(MessageFormatter.getMessage(extraKeys[0], new String[0])));
         } else if (status == 2) {
            ReadTagOperation.signalError(this.owner, new NfcException(intent.getStringExtra(extraKeys[1])));
         }
      } finally {
         // Running in finally means the receiver is unregistered and the operation finished even
         // when signalling throws.
         this.owner.activiteEnCours.unregisterReceiver(this);
         this.owner.finish();
      }
   }

   /**
    * Only a one-character input is altered before decoding; other lengths are returned unchanged.
    */
   private static char[] toXorChars( String value ) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 109;
      }

      return chars;
   }

   // Decodes a string XOR-ed with a repeating five-value key
   private static String decrypt( char[] chars ) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 14;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 109;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   NfcStateReceiver(ReadTagOperation owner) {
      this.owner = owner;
   }
}
