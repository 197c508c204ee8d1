/*
 * Sends a click on the cancel button to cancelAuth on the authentication activity given at
 * construction.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.view.View;

import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuthActivity;

/**
 * Bouton d'annulation de l'activité d'authentification.
 */
final class CancelClickListener implements View.OnClickListener
{
	private final OAuthActivity activity;

	CancelClickListener(OAuthActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.cancelAuth();
	}
}
