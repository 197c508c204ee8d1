package fr.pcsoft.wdjava.contact;

import android.content.Intent;

/**
 * Action demandée à l'application des contacts.
 */
enum ContactAction
{
	EDIT(Intent.ACTION_EDIT);

	final String intentAction;

	ContactAction(String intentAction)
	{
		this.intentAction = intentAction;
	}
}
