/*
 * Receives the broadcast carrying the outcome of the activity launched by UriPickTask. On
 * RESULT_OK it passes the Uri extra to the task; otherwise it fails the task with a UriError. It
 * unregisters itself after the first broadcast.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Réception du résultat de l'activité
 * lancée pour choisir une URI
 */
class ActivityResultReceiver
		extends BroadcastReceiver
{
	/**
	 * Index 0 names the Uri extra, 1 the error message key and 2 the result-code extra.
	 */
	private static final String[] encodedNames = {
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars("")),
	};

	final UriPickTask task;

	ActivityResultReceiver(UriPickTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// A missing extra reads as 0, which is RESULT_CANCELED, so it takes the failure path.
			int resultcode = intent.getIntExtra(encodedNames[2], 0);
			if (resultcode == Activity.RESULT_OK)
			{
				this.task.finishWith(intent.<Uri> getParcelableExtra(encodedNames[0]));
			}
			else
			{
				this.task.fail(new UriError(MessageFormatter.getMessage(encodedNames[1])));
			}
		}
		finally
		{
			// Runs even if finishWith or fail throws, so the receiver is never left registered.
			context.unregisterReceiver(this);
		}
	}

	/**
	 * XORs each char in place with one of five keys chosen by position mod 5, then interns the
	 * result.
	 */
	private static String decrypt(char[] a)
	{
		int length = a.length;
		for (int i = 0; length > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				a[i] = (char) (a[i] ^ 124);
				break;
			case 1:
				a[i] = (char) (a[i] ^ 25);
				break;
			case 2:
				a[i] = (char) (a[i] ^ 15);
				break;
			case 3:
				a[i] = (char) (a[i] ^ 7);
				break;
			default:
				a[i] = (char) (a[i] ^ 119);
			}
		}
		return new String(a).intern();
	}

	/**
	 * A one-character input is XORed here with the position-4 key before decrypt applies its own
	 * key; longer inputs pass through unchanged.
	 */
	private static char[] toDecryptChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 119);
		}
		return chars;
	}
}
