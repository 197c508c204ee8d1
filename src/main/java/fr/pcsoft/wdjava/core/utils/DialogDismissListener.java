package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;

/**
 * Marque un dialogue attendu comme fermé : son identifiant passe à 0.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener
{
	private final int[] dialogId;

	DialogDismissListener(int[] dialogId)
	{
		this.dialogId = dialogId;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		dialogId[0] = 0;
	}
}
