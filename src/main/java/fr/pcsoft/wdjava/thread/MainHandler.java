/*
 * Handler bound to the main looper, so any runnable posted to it runs on the app's main thread.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler du thread principal.
 */
public final class MainHandler extends Handler
{
	MainHandler()
	{
		super(Looper.getMainLooper());
	}
}
