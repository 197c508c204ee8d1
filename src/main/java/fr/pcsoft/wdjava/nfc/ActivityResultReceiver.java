package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Receiver permettant de réagir à la fin d'exécution de l'activité
 * de gestion du tag NFC par le systeme.
 */
class ActivityResultReceiver extends BroadcastReceiver
{
	private final static String[] ENCODED_STRINGS =
												{
													decodeChars(stringToChars("")),
													decodeChars(stringToChars("")),
													decodeChars(stringToChars("")),
													decodeChars(stringToChars(""))
												};
	final TagTransferOperation operation;

	ActivityResultReceiver(TagTransferOperation operation)
	{
		this.operation = operation;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			switch(intent.getIntExtra(ENCODED_STRINGS[2], 0))
			{
				case 1:
					TagTransferOperation.signalError(this.operation, new NfcException(MessageFormatter.getErrorMessage(ENCODED_STRINGS[0])));
					break;
				case 0:
					TagTransferOperation.signalError(this.operation, new NfcException(MessageFormatter.getErrorMessage(ENCODED_STRINGS[3])));
					break;
				case 3: // Le message d'erreur est fourni dans l'intent.
					TagTransferOperation.signalError(this.operation, new NfcException(intent.getStringExtra(ENCODED_STRINGS[1])));
					break;
			}
		}
		finally
		{
			// Quoiqu'il arrive on supprime le receveur.
			operation.activiteEnCours.unregisterReceiver(this);
			this.operation.finish();
		}
	}
	/**
	 * Permet de décoder les chaines de caractéres encodées sur la classe par un Xor simple.
	 * @param caracteres les caractéres encodés.
	 * @return la chaine de caractére décodée.
	 */
	private static String decodeChars(char[] caracteres)
	{
		int size = caracteres.length;
		char bdecodeKey =0;
		for(int i=0;i<size;i++)
		{
			char ch = caracteres[i];
			// Une clef de code sera utilisée qui tourne sur une clef de 5 car.
			switch(i%5)
			{
				case 0:	bdecodeKey = 0x5F;break; // '_'
				case 1: bdecodeKey = 0x3C;break; // '<'
				case 2: bdecodeKey = 0x66;break; // 'f'
				case 3: bdecodeKey = 0x08;break;
				case 4: bdecodeKey = 0x36;break; // '6'
			}
			// On décode le caractére en faisant un OU exclusif avec la clef de décodage.
			ch = (char)(ch ^ bdecodeKey);
			// On enresgistre le caractére dans le tableau.
			caracteres[i] = ch;
		}

		return new String(caracteres).intern();
	}
	/**
	 * Permet de convertir la chaine de caractére fournie en tableau de caractéres.
	 * @param str la chaine à encoder.
	 * @return l'encodage de la chaine de caractére.
	 */
	private static char[] stringToChars(String str)
	{
		char[] strChars = str.toCharArray();
		// Si la chaine fait moins de 2 car, on va la planquer enplus.
		if (strChars.length == 1)
		{
			strChars[0] = (char)(strChars[0] ^ 0x36);
		}
		return strChars;
	}

}
