package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;

/**
 * Marque un dialogue attendu comme fermé : l'attente (DialogWaiter) reçoit son identifiant, qui passe à 0.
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
		android.os.Message.obtain(DialogWaiter.getHandler(), dialogId[0]).sendToTarget();
		dialogId[0] = 0;
	}
}
