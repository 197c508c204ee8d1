/*
 * Rebuilds OAuth2Parameters from a parcel through its parcel constructor, and allocates typed
 * arrays of them, so the parameters can be parceled.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;

final class OAuth2ParametersCreator implements Parcelable.Creator<OAuth2Parameters>
{
	@Override
	public OAuth2Parameters createFromParcel(Parcel in)
	{
		return new OAuth2Parameters(in);
	}

	@Override
	public OAuth2Parameters[] newArray(int taille)
	{
		return new OAuth2Parameters[taille];
	}
}
