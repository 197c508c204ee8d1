package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

/**
 * À la fin de l'application, ferme le curseur de la liste des contacts.
 */
final class ContactAppListener extends LauncherCallbacks
{
	@Override
	public void onFinish()
	{
		ContactStore.closeCursor();
	}
}
