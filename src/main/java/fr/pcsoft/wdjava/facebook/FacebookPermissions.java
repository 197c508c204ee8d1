package fr.pcsoft.wdjava.facebook;

/**
 * Sorte des autorisations Facebook : une autorisation de publication (écriture) se demande à part des autorisations
 * de lecture.
 */
final class FacebookPermissions
{
	private FacebookPermissions()
	{
	}

	/**
	 * @return <code>true</code> pour une autorisation de publication ("publish_..." ou "manage_...").
	 */
	static boolean isPublishPermission(String permission)
	{
		String p = permission.toLowerCase();
		return p.startsWith("publish") || p.startsWith("manage");
	}
}
