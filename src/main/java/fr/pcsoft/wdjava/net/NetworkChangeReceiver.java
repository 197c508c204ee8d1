package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Receveur de diffusion qui transmet les états reçus à la procédure enregistrée.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
  private static final String[] encodedStrings = new String[] {
      decodeString(toCharBuffer(""))
      , decodeString(toCharBuffer(""))};

  @Override
  public void onReceive(Context context, Intent intent) {
    if (NetworkStateListener.callback != null) {
      // 4 : valeur utilisée si l'extra est absent de l'intent
      int connectionType = intent.getIntExtra(encodedStrings[1], 4);
      int length = NetworkStateListener.callback.getParamCount();
      WDObjet[] parameters = new WDObjet[length];
      if (length >= 1) {
        parameters[0] = WDCallback.fromInt(NetworkStateListener.convertState(connectionType));
      }
      if (length >= 2) {
        connectionType = intent.getIntExtra(encodedStrings[0], 4);
        parameters[1] = WDCallback.fromInt(NetworkStateListener.convertState(connectionType));
      }
      NetworkStateListener.callback.execute(parameters);
    }
  }


  /**
   * Décode une chaîne par un XOR de chaque caractère avec la clé associée à sa position.
   *
   * @param cs les caractères encodés
   * @return la chaîne décodée
   */
  private static String decodeString(char[] cs) {
    int l_iLength;
    int i;

    l_iLength = cs.length;
    for (i = 0; l_iLength > i; ++i) {
      cs[i] = (char) (cs[i] ^ getPrime(i % 5));
    }
    return new String(cs).intern();
  }

  /**
   * Convertit la chaîne en tableau de caractères ; pour une chaîne courte, le premier caractère est en plus combiné
   * avec la clé d'indice 4.
   *
   * @param cs la chaîne encodée
   */
  private static char[] toCharBuffer(String cs) {
    char[] l_aBuffer;
    l_aBuffer = cs.toCharArray();
    if (l_aBuffer.length == 1) {
      l_aBuffer[0] ^= getPrime(4);
    }
    return l_aBuffer;
  }

  /**
   * Renvoie la clé de décodage associée à un indice (de 0 à 4).
   *
   * @param p_iIndice l'indice
   * @return la clé correspondante
   */
  private static char getPrime(int p_iIndice) {
    char l_cPrime;
    switch (p_iIndice) {
      case 0:
        l_cPrime = (char) 0x7e;
        break;
      case 1:
        l_cPrime = (char) 0x07;
        break;
      case 2:
        l_cPrime = (char) 0x6f;
        break;
      case 3:
        l_cPrime = (char) 0x5;
        break;
      case 4:
      default:
        l_cPrime = (char) 0x44;
    }

    return l_cPrime;
  }

}
