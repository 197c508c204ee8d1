package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.Loader;

/**
 * Opération de transfert d'un tag NFC.
 */
final class TagTransferOperation extends Loader<Void>
{
	private final static String[] ENCODED_STRINGS =
												{
													decodeChars(stringToChars("")),
													decodeChars(stringToChars("")),
													decodeChars(stringToChars(""))
												};
	final Activity activiteEnCours;
	final WDNFCManager.TagNFC tag;
	final boolean bEnvoi;

	TagTransferOperation(Activity activiteEnCours, boolean bEnvoi, WDNFCManager.TagNFC tag)
	{
		this.activiteEnCours = activiteEnCours;
		this.bEnvoi = bEnvoi;
		this.tag = tag;
	}

	@Override
	protected void load()
	{
		// On crée un receiver afin de recevoir le résultat de l'envoi.
		ActivityResultReceiver r = new ActivityResultReceiver(this);
		// On la relation entre le receiver et le filtre
		activiteEnCours.registerReceiver(r, new IntentFilter(ENCODED_STRINGS[0]));
		// On va paramétrer l'intend commander l'envoi.
		Intent intent = WDNFCActivity.creerIntent(activiteEnCours);
		// L'extra indique l'action demandée à l'activité.
		intent.putExtra(ENCODED_STRINGS[1], (bEnvoi)?3:2);
		// On va ajouter le tag en arguement
		intent.putExtra(ENCODED_STRINGS[2], this.tag);
		// lancer l'activité. Cette activité va servir à l'envoi le tag NFC.
		activiteEnCours.startActivityForResult(intent, 4105);
	}

	// Accès à la méthode protégée depuis les receivers du package.
	static void signalError(TagTransferOperation operation, Exception e)
	{
		operation.fail(e);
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
				case 0:	bdecodeKey = 0x20;break; // ' '
				case 1: bdecodeKey = 0x1C;break;
				case 2: bdecodeKey = 0x0A;break;
				case 3: bdecodeKey = 0x60;break; // '`'
				case 4: bdecodeKey = 0x7E;break; // '~'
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
			strChars[0] = (char)(strChars[0] ^ 0x7E);
		}
		return strChars;
	}

}
