// Stand-in for the Facebook SDK, which no registry serves: the token of a signed-in user with the permissions granted to it. The stand-in signs nobody in, so none is handed out.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken
{
	private final Set<String> permissions;

	public AccessToken(Set<String> permissions)
	{
		this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
	}

	public Set<String> getPermissions()
	{
		return permissions;
	}
}
