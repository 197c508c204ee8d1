// Stand-in for the Facebook SDK, which no registry serves: the token of a signed-in user with the permissions granted to it. The stand-in signs nobody in, so none is handed out.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken
{
	public Set<String> getPermissions()
	{
		return Collections.emptySet();
	}
}
