/*
 * Asks the system lock screen to confirm the device credential and passes the outcome to a
 * callback as a WDBooleen. verify builds the confirmation intent and hands it, with the callback,
 * to a ResultFragment that has no view and is added to the current activity. The fragment starts
 * the intent in onCreate. On the matching result it removes itself and calls finish. With no
 * secure lock screen, no intent or no activity, the callback gets false at once and no fragment is
 * made.
 */
package fr.pcsoft.wdjava.hardware;

import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Vérification de l'identité de l'utilisateur par l'écran de verrouillage du système.<br>
 * La procédure de rappel reçoit vrai si l'utilisateur s'est identifié, faux sinon (pas d'écran de verrouillage,
 * abandon).
 */
public final class UserIdentityVerifier
{
	private static final int REQUEST_CODE = 4120;
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	private static UserIdentityVerifier instance = null;

	public static synchronized UserIdentityVerifier getInstance()
	{
		if(instance == null)
			instance = new UserIdentityVerifier();
		return instance;
	}

	private UserIdentityVerifier()
	{
	}

	public void verify(Callbackable callback, String login, String titre)
	{
		KeyguardManager km = (KeyguardManager)ApplicationManager.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
		Activity activite = ActiviteUtils.getActivity(true);
		// The intent is asked only when the device is secure, and the login is passed as the
		// description shown under the title.
		Intent intent = km != null && km.isDeviceSecure() ? km.createConfirmDeviceCredentialIntent(titre, login) : null;
		if(intent == null || activite == null)
		{
			finish(callback, false);
			return;
		}
		ResultFragment f = new ResultFragment();
		f.callback = callback;
		f.intent = intent;
		// commitAllowingStateLoss lets the fragment be added even after the activity has saved its
		// state.
		activite.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
	}

	static void finish(Callbackable callback, boolean ok)
	{
		WDCallback.executeCallback(callback, new WDBooleen(ok));
	}

	/**
	 * Fragment sans vue qui lance l'écran de verrouillage et en reçoit le résultat.
	 */
	public static class ResultFragment extends Fragment
	{
		Callbackable callback;
		Intent intent;

		@Override
		public void onCreate(android.os.Bundle etat)
		{
			super.onCreate(etat);
			if(intent != null)
				startActivityForResult(intent, REQUEST_CODE);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Results for other request codes are ignored, and the fragment stays attached.
			if(requestCode != REQUEST_CODE)
				return;
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			// Only RESULT_OK reports true, so a cancel reports false.
			if(callback != null)
				finish(callback, resultCode == Activity.RESULT_OK);
		}
	}
}
