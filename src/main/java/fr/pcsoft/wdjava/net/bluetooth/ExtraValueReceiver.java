/*
 * Receives one broadcast, reads an integer extra under a fixed key and hands it to an
 * ActivityDiscoveryTask as its result before finishing that task.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExtraValueReceiver extends BroadcastReceiver
   {
   private final static String decodedKey;
   static
      {
      decodedKey= decodeString(stringToChars(""));
      }
   final ActivityDiscoveryTask task;

   @Override
   public void onReceive(Context context,Intent intent)
      {
      // A missing extra yields 0, and the task receives that 0 as its result.
      int value =intent.getIntExtra(decodedKey,0);
      // setResult runs before finish, so the value is handed over before the task is finished.
      this.task.setResult(new Integer(value));
      task.finish();
      }

    ExtraValueReceiver(ActivityDiscoveryTask task)
       {
       super();
       this.task = task;
       }

    /**
     * Uses the same in-place XOR scheme as the other receivers, with its own five masks.
     */
    private static String decodeString(char[] chars) {		int length = chars.length;		for (int i = 0; length > i; i++) {			char c = chars[i];			int xorMask = 0;			switch (i % 5) {		
	case 0:
	xorMask = 126;
				break;			case 1:
	xorMask = 50;
				break;			case 2:
	xorMask = 80;
				break;			case 3:
	xorMask = 41;
				break;			default:
	xorMask = 34;
				break;			}
		chars[i] = (char) (c ^ xorMask);		}
		return new String(chars).intern();	}
   
    private static char[] stringToChars(String s) {		char[] charArray =  s.toCharArray();		if (charArray.length == 1) {			charArray[0] ^= 0x22;		}		return charArray;	}
   }
