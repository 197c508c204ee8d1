package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Thread d'écriture du tag sélectionné.
 */
class WriteTagTask extends AsyncTask<Object, Void, Void>
{
	private static final String[] ENCODED_STRINGS 	=
													{
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
													};
	/** Erreur retournée par le thread */
	private NfcException		lastError	= null;
	final WDNFCActivity activity;

	WriteTagTask(WDNFCActivity activite)
	{
		super();

		this.activity = activite;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		activity.showStatus(MessageFormatter.getMessage(ENCODED_STRINGS[1]));
	}

	@Override
	protected Void doInBackground(Object... arg0)
	{
		try
		{
			WDNFCManager.TagNFC nfcTag = (WDNFCManager.TagNFC) arg0[1];

			nfcTag.writeToTag((Tag) arg0[0]);
		}
		catch (NfcException e)
		{
			lastError = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		Intent i = new Intent();
		int iceResultCode = Activity.RESULT_OK;

		if (lastError == null)
		{
			iceResultCode = Activity.RESULT_OK;
		}
		else
		{
			i.putExtra(ENCODED_STRINGS[0], lastError.getMessage());
			iceResultCode = 3;
		}

		activity.task = null;
		// On remonte le résultat d'exécution à l'activité appelante.
		activity.setResult(iceResultCode, i);
		// On ferme l'activité d'affichage des messages nfc.
		activity.finish();
	}
	/**
	 * Permet de décoder les chaines de caractéres encodées sur la classe par
	 * un Xor simple.
	 * 
	 * @param caracteres
	 *            les caractéres encodés.
	 * @return la chaine de caractére décodée.
	 */
	private static String decodeChars(char[] caracteres)
	{
		int size = caracteres.length;
		char bdecodeKey = 0;
		for (int i = 0; i < size; i++)
		{
			char ch = caracteres[i];
			// Une clef de code sera utilisée qui tourne sur une clef de 5
			// car.
			switch (i % 5)
			{
				case 0:
					bdecodeKey = 0x3C; // '<'
					break;
				case 1:
					bdecodeKey = 0x36; // '6'
					break;
				case 2:
					bdecodeKey = 0x55; // 'U'
					break;
				case 3:
					bdecodeKey = 0x65; // 'e'
					break;
				case 4:
					bdecodeKey = 0x32; // '2'
					break;
			}
			// On décode le caractére en faisant un OU exclusif avec la clef de
			// décodage.
			ch = (char) (ch ^ bdecodeKey);
			// On enresgistre le caractére dans le tableau.
			caracteres[i] = ch;
		}

		return new String(caracteres).intern();
	}

	/**
	 * Permet de convertir la chaine de caractére fournie en tableau de
	 * caractéres.
	 * 
	 * @param str
	 *            la chaine à encoder.
	 * @return l'encodage de la chaine de caractére.
	 */
	private static char[] stringToChars(String str)
	{
		char[] strChars = str.toCharArray();
		// Si la chaine fait moins de 2 car, on va la planquer enplus.
		if (strChars.length == 1)
		{
			strChars[0] = (char) (strChars[0] ^ 0x32);
		}
		return strChars;
	}
}
