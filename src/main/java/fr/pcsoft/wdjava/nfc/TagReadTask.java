package fr.pcsoft.wdjava.nfc;

import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Lecture d'un tag détecté pendant l'écoute d'une fenêtre : le tag lu est donné à la procédure d'écoute ;
 * un tag illisible arrête l'écoute et signale l'erreur de lecture (l'application continue).
 */
class TagReadTask extends AsyncTask<Tag, Void, WDNFCManager.TagNFC>
{
	private final NfcEventDispatcher dispatcher;
	private NfcException erreur = null;

	TagReadTask(NfcEventDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	@Override
	protected WDNFCManager.TagNFC doInBackground(Tag... tags)
	{
		try
		{
			return WDNFCManager.TagNFC.readFromTag(tags[0]);
		}
		catch(NfcException e)
		{
			erreur = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(WDNFCManager.TagNFC tag)
	{
		if(tag != null)
		{
			NfcEventDispatcher.getCallback(dispatcher).execute(new WDNFCTag(tag));
			return;
		}
		NfcEventDispatcher.release(dispatcher);
		WDErreurManager.reportError(erreur.getMessage());
	}
}
