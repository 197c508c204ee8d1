/*
 * Turns each adapter state broadcast into a call on the controller's current callback, with the
 * arguments mapped through mapState. It reads the controller's callback field at every broadcast,
 * so replacing or clearing that field takes effect without registering the receiver again.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

class StateChangeReceiver extends BroadcastReceiver
   {
   private final static String[] decodedKeys;
   static
      {
      decodedKeys=new String[2];
      decodedKeys[0]= decodeString(stringToChars(""));
      decodedKeys[1]= decodeString(stringToChars(""));
      }

   final BluetoothStateController controller;

   @Override
   public void onReceive(Context context,Intent intent)
      {
      // stopListening clears the callback, so a broadcast arriving after it does nothing.
      if(controller.callback!=null)
         {
         // A missing extra yields -1, and mapState also turns that into -1.
         int state=intent.getIntExtra(decodedKeys[1],-1);
         int count=controller.callback.getParamCount();
         // The array matches the callback's declared parameter count: with 0 it is empty, and
         // beyond 2 the extra slots stay null.
         WDObjet objet[]=new WDObjet[count];
         if(count>=1)
            {
            objet[0]=WDCallback.fromInt(controller.mapState(state));
            }
         if(count>=2)
            {
            // Read only when the callback takes a second parameter, using the other key.
            int otherState=intent.getIntExtra(decodedKeys[0],-1);

            objet[1]=WDCallback.fromInt(controller.mapState(otherState));
            }
         controller.callback.execute(objet);
         }
      }

   StateChangeReceiver(BluetoothStateController controller)
      {
      super();
      this.controller=controller;
      }

    private static String decodeString(char[] chars) {		int length = chars.length;		for (int i = 0; length > i; i++) {			char c = chars[i];			int xorMask = 0;			switch (i % 5) {		
	case 0:
	xorMask = 91;
				break;			case 1:
	xorMask = 122;
				break;			case 2:
	xorMask = 5;
				break;			case 3:
	xorMask = 58;
				break;			default:
	xorMask = 71;
				break;			}
		chars[i] = (char) (c ^ xorMask);		}
		return new String(chars).intern();	}

    private static char[] stringToChars(String s) {
		char[] charArray =  s.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 0x47;
		}
		return charArray;	}
   }
