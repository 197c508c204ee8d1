/*
 * Dialog click handler that turns the chosen item's position into a MIME type and stores it, with
 * the held file's Uri, in the held Intent. Here the intent is only filled in, not started.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class FileOpenListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	private final File file;

	/**
	 * Built once at class load; the handler maps items 0, 1, 2 and 3 to entries 2, 0, 1 and 3 in
	 * that order.
	 */
	private final static String[]encodedStrings = new String[]{
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
	};;
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// An item outside 0 to 3 leaves the type as the empty string, and setDataAndType still
		// runs with it.
		String mimeType="";
		switch (item)
		{
		case 0:
			{
				mimeType=encodedStrings[2];
			}
			break;
		case 1:
			{
				mimeType=encodedStrings[0];
			}
			break;
		case 2:
			{
				mimeType=encodedStrings[1];
			}
			break;
		case 3:
			{
				mimeType=encodedStrings[3];
			}
			break;

		}

		intent.setDataAndType(Uri.fromFile(file),mimeType);
	}

	FileOpenListener(Intent pIntent,File pFile)
	{
		intent=pIntent;
		file=pFile;
	}

	/** DESOBFUSCATION */

	
	private static String decryptString(char[] data) {
		// Each char is XORed with a key chosen by its index modulo 5, in place, and the result is
		// interned so equal strings share one instance.
		final int len = data.length;
		for (int i =0; len > i; i++) {
			data[i] = (char) (data[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 44 : 92 : 46 : 72 : 127));
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] data = key.toCharArray();
		if (data.length == 1) {
			data[0] = (char)(data[0] ^ 44);
		}
		return data;
	}
	
}
