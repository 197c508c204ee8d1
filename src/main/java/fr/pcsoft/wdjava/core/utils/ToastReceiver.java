/*
 * Broadcast receiver that acts only when the intent's action equals one stored string, reading a
 * result code and a message from the extras. RESULT_OK starts an activity from an Intent held in
 * the extras. A result of 0 shows a short toast with a fixed text. Any other result shows a toast
 * with a formatted message, a newline, then the received message.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class ToastReceiver extends BroadcastReceiver {
	private static final String[]encodedStrings = new String[]{
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
	};;
	@Override
	public void onReceive( Context pContext, Intent pIntent )  
	{ 
		Bundle pBundle = pIntent.getExtras();
		String action=pIntent.getAction();
		int lResult;
		String lMessage;
		if ((action!=null)&&(action.equals(encodedStrings[1])))
		{
			// Without extras the result defaults to 1 and the message to empty, so the last branch
			// runs with no detail. Extras lacking the result key give 0 from getInt, which selects
			// the 0 branch.
			if (pBundle!=null)
				lResult=pBundle.getInt(encodedStrings[4]);
			else
				lResult=1;

			if (pBundle!=null)
				lMessage=pBundle.getString(encodedStrings[5]);
			else
				lMessage="";

			switch( lResult )
			{
			// RESULT_OK is -1, and a null bundle always yields 1, so this branch only runs when
			// pBundle exists.
			case Activity.RESULT_OK:
				Intent lIntent=(Intent ) pBundle.get(encodedStrings[3]);
				pContext.startActivity(lIntent);
				break;
			case 0:
				Toast lToast = Toast.makeText(pContext, MessageFormatter.getText(encodedStrings[0]), Toast.LENGTH_SHORT);
				lToast.show();
				break;
			default :
				lToast = Toast.makeText(pContext, MessageFormatter.getMessage(encodedStrings[2])+"\n"+lMessage, Toast.LENGTH_SHORT);
				lToast.show();
				break;
			}

		}
	}

	/** DESOBFUSCATION */

	
	private static String decryptString(char[] data) {
		final int len = data.length;
		for (int i =0; len > i; i++) {
			// Each char is XORed with a key chosen by its index modulo 5, in place, and the result
			// is interned.
			data[i] = (char) (data[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 99 : 15 : 35 : 48 : 54));
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] data = key.toCharArray();
		if (data.length == 1) {
			data[0] = (char)(data[0] ^ 99);
		}
		return data;
	}
	
}
