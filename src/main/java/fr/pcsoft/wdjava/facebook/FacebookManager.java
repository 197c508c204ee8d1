/*
 * Lazily created singleton that passes Facebook login requests, with read or with publish
 * permissions, to the SDK's LoginManager for the given activity.
 */
package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.login.LoginManager;

import java.util.List;

/**
 * Demandes de connexion à Facebook, passées au module de connexion.
 */
final class FacebookManager
{
	private static FacebookManager instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	static synchronized FacebookManager getInstance()
	{
		if (instance == null)
			instance = new FacebookManager();
		return instance;
	}

	private FacebookManager()
	{
	}

	void loginWithReadPermissions(Activity activity, List<String> permissions)
	{
		LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
	}

	void loginWithPublishPermissions(Activity activity, List<String> permissions)
	{
		LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
	}
}
