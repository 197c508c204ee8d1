// Stand-in for the Facebook SDK, which no registry serves: what a sign-in attempt reports back to.
package com.facebook;

public interface FacebookCallback<RESULT>
{
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
