/*
 * Rebuilds OAuth2Token from a parcel through its parcel constructor, and allocates typed arrays of
 * tokens, so tokens can be parceled.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Token;

final class OAuth2TokenCreator implements Parcelable.Creator<OAuth2Token>
{
	@Override
	public OAuth2Token createFromParcel(Parcel in)
	{
		return new OAuth2Token(in);
	}

	@Override
	public OAuth2Token[] newArray(int taille)
	{
		return new OAuth2Token[taille];
	}
}
