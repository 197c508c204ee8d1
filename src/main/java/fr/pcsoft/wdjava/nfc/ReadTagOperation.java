package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.Loader;

/**
 * Operation de lecture d'un tag.
 */
final class ReadTagOperation extends Loader<WDNFCManager.TagNFC>
{
	private final static String[] ENCODED_STRINGS =
															{
																decodeChars(stringToChars("")),
																decodeChars(stringToChars(""))
															};

	final Activity activiteEnCours;

	ReadTagOperation(Activity activiteEnCours)
	{
		this.activiteEnCours = activiteEnCours;
	}

	@Override
	protected void load()
	{
		// On crée le récepteur d'intent qui permettra de récupérer les données
		// si le tag vient à être détecté.
		NfcStateReceiver receiver = new NfcStateReceiver(this);
		// On enregistre le filtre à l'enregistrement de l'acitivité
		// permettant la capture du tag.
		activiteEnCours.registerReceiver(receiver, new IntentFilter(ENCODED_STRINGS[0]));
		// On lance l'activité on va utiliser la fonction de l'activité
		// précédente l'activité de détection
		Intent intent = WDNFCActivity.creerIntent(activiteEnCours);
		intent.putExtra(ENCODED_STRINGS[1], 1);
		activiteEnCours.startActivityForResult(intent, 4105);
	}

	// Accès aux méthodes protégées depuis les receivers du package.
	static void signalResult(ReadTagOperation operation, WDNFCManager.TagNFC tag)
	{
		operation.finishWith(tag);
	}

	static void signalError(ReadTagOperation operation, Exception e)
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
				case 0:	bdecodeKey = 0x1D;break;
				case 1: bdecodeKey = 0x1C;break;
				case 2: bdecodeKey = 0x14;break;
				case 3: bdecodeKey = 0x21;break; // '!'
				case 4: bdecodeKey = 0x71;break; // 'q'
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
			strChars[0] = (char)(strChars[0] ^ 0x71);
		}
		return strChars;
	}
}
