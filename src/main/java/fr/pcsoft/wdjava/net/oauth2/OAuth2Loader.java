/*
 * Starts the authentication activity for a result and waits for that result through a one-shot
 * listener on the current window. An OK result finishes the loader with the authorization code
 * string in code flow, or with the token parcelable otherwise. Any other result fails the loader
 * with the error message from the result data. toCallbackValue then turns a token into a
 * WDAuthToken and anything else into a string.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Token;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuthActivity;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Demande d'autorisation : lance l'activité d'authentification et rend ce qu'elle renvoie, le token ou, quand seul
 * le code d'autorisation est demandé, ce code.
 */
final class OAuth2Loader extends Loader<Object>
{
	/**
	 * Lets the listener recognise its own result among the other activity results delivered to the
	 * window.
	 */
	private static final int REQUEST_CODE = 0x1010;

	private final boolean codeFlow;
	private final OAuth2Parameters parameters;

	OAuth2Loader(boolean codeFlow, OAuth2Parameters parameters)
	{
		this.codeFlow = codeFlow;
		this.parameters = parameters;
	}

	@Override
	protected void load()
	{
		final Activity activity = ActiviteUtils.getCurrentActivity();
		// The current activity must be a WDActivite; the listener is added to its window.
		final WDFenetre fenetre = ((WDActivite) activity).getOrCreateFenetre();
		fenetre.ajouterEcouteurActivite(new ActivityListener() {
			@Override
			public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data)
			{
				// Results for other requests are ignored, and the listener stays registered.
				if(requestCode != REQUEST_CODE)
					return;
				// The listener removes itself at the first matching result, so it acts only once.
				fenetre.supprimerEcouteurActivite(this);
				// Success needs both RESULT_OK and non-null data; any other result fails, and
				// missing data gives an empty message.
				if(resultCode == Activity.RESULT_OK && data != null)
					finishWith(codeFlow ? data.getStringExtra(OAuth2TokenTask.getResultKey(12)) : data.getParcelableExtra(OAuth2TokenTask.getResultKey(13)));
				else
					fail(new OAuth2Exception(data != null ? data.getStringExtra(OAuth2TokenTask.getResultKey(11)) : ""));
			}
		});
		// The listener is registered before the activity starts, so it is already in place when
		// the result comes back.
		activity.startActivityForResult(OAuthActivity.createIntent(activity, parameters, codeFlow), REQUEST_CODE);
	}

	@Override
	protected WDObjet toCallbackValue(Object valeur)
	{
		// A null value becomes an empty string.
		return valeur instanceof OAuth2Token ? new WDAuthToken((OAuth2Token) valeur) : new WDChaine(valeur != null ? valeur.toString() : "");
	}
}
