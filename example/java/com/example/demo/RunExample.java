package com.example.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Starts the example app under Robolectric, as Android would, and prints what its first window shows.
 * Run it with: mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample
{
	/**
	 * Starts the launcher, lets it open the first window and returns that window's activity.
	 */
	public static WDActivite start()
	{
		Robolectric.buildActivity(Lanceur.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if(intent == null)
			return null;
		WDActivite activite = Robolectric.buildActivity(WDActivite.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activite;
	}

	private static void print(View v, String indent)
	{
		String text = v instanceof TextView ? " \"" + ((TextView)v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if(v instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				print(((ViewGroup)v).getChildAt(i), indent + "  ");
	}

	@Test
	public void run()
	{
		WDActivite activite = start();
		if(activite == null)
		{
			System.out.println("No window was opened.");
			return;
		}
		System.out.println("Window " + activite.getFenetre().getNomFenetre() + ": " + activite.getTitle());
		print(activite.findViewById(android.R.id.content), "");
	}
}
