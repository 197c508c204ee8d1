// Stand-in for the Facebook SDK, which no registry serves: the entry point of a sign-in. The stand-in signs nobody in: a request is taken and left unanswered.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public final class LoginManager
{
	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance()
	{
		return INSTANCE;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
	{
	}
}
