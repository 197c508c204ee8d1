/*
 * Loader that picks a Uri through another activity. load registers an ActivityResultReceiver on
 * the current activity before starting the activity, so the receiver is in place when the result
 * broadcast arrives. The receiver then completes or fails this task, and a missing target activity
 * fails it at once.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Lance l'activité de choix de l'uri
 */
public final class UriPickTask
		extends Loader<Uri>
{
	/**
	 * Index 0 is the message key for a missing activity, 1 the broadcast action the receiver
	 * listens for.
	 */
	private static final String[] encodedNames = {
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars("")),
	};

	final Intent intent;

	public UriPickTask(Intent intent)
	{
		this.intent = intent;
	}

	@Override
	protected void load()
	{
		Activity activity = ActiviteUtils.getCurrentActivity();
		BroadcastReceiver recv = new ActivityResultReceiver(this);
		IntentFilter filter = new IntentFilter(encodedNames[1]);
		// From API 33, the receiver is registered as not exported, so only broadcasts from within
		// the app reach it.
		if (Build.VERSION.SDK_INT >= 33)
		{
			activity.registerReceiver(recv, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			activity.registerReceiver(recv, filter);
		}
		try
		{
			activity.startActivityForResult(this.intent, 0x1007);
		}
		catch (ActivityNotFoundException e)
		{
			// No activity can handle the intent; the task fails at once with the formatted message
			// and the exception text as description.
			fail(new UriError(MessageFormatter.getMessage(encodedNames[0]), e.getMessage()));
		}
	}

	/**
	 * Same position-keyed XOR as the other URI classes, with this class's own five keys.
	 */
	private static String decrypt(char[] a)
	{
		int length = a.length;
		for (int i = 0; length > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				a[i] = (char) (a[i] ^ 104);
				break;
			case 1:
				a[i] = (char) (a[i] ^ 25);
				break;
			case 2:
				a[i] = (char) (a[i] ^ 95);
				break;
			case 3:
				a[i] = (char) (a[i] ^ 17);
				break;
			default:
				a[i] = (char) (a[i] ^ 115);
			}
		}
		return new String(a).intern();
	}

	private static char[] toDecryptChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 115);
		}
		return chars;
	}
}
