package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Task permettant la lecture d'un tag NFC dans un thread client.
 */
class ReadTagTask extends AsyncTask<Object, Void, WDNFCManager.TagNFC>
{
	private static final String[] ENCODED_STRINGS 	=
													{
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
													};
	/** Erreur retournée par le thread */
	private NfcException		lastError	= null;
	final WDNFCActivity activity;

	ReadTagTask(WDNFCActivity activite)
	{
		super();

		this.activity = activite;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		activity.showStatus(MessageFormatter.getMessage(ENCODED_STRINGS[2]));
	}

	@Override
	protected WDNFCManager.TagNFC doInBackground(Object... arg0)
	{
		Tag tag = (Tag) arg0[0];

		if (tag != null)
		{
			try
			{
				return WDNFCManager.TagNFC.readFromTag(tag);
			}
			catch (NfcException e)
			{
				lastError = e;
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(WDNFCManager.TagNFC result)
	{
		Intent i = new Intent();
		int iceResultCode = Activity.RESULT_OK;
		
		if (result != null)
		{
			i.putExtra(ENCODED_STRINGS[1], result);
		}
		else
		{
			iceResultCode = 2;
			i.putExtra(ENCODED_STRINGS[0], (lastError != null)?lastError.getMessage():"");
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
					bdecodeKey = 0x16;
					break;
				case 1:
					bdecodeKey = 0x7E; // '~'
					break;
				case 2:
					bdecodeKey = 0x74; // 't'
					break;
				case 3:
					bdecodeKey = 0x62; // 'b'
					break;
				case 4:
					bdecodeKey = 0x64; // 'd'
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
			strChars[0] = (char) (strChars[0] ^ 0x64);
		}
		return strChars;
	}
}
