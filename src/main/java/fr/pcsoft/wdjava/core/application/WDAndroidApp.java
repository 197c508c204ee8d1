/*
 * Android Application subclass whose onCreate builds the ApplicationManager with itself, before
 * any activity is created.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Application;
import android.content.Context;

public final class WDAndroidApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		new ApplicationManager(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	};
}
