package fr.pcsoft.wdjava.net;

import android.text.Html;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Utilitaires de manipulation de données HTML.
 */
public class HtmlUtils {

  // Chaînes encodées utilisées par la classe
  private static final String[] encodedStrings = new String[] {
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer(""))
  };

  /**
   * Permet de convertir une chaîne en version qui peut être affichée dans une page HTML en remplacant notamment les
   * caractères sensibles en HTML par leur valeur échappée.
   *
   * @param p_szValue la chaîne à modifier
   * @return la chaîne encodée
   */
  public static final String escapeHtml(final String p_szValue) {
    int l_iSpaceFlag;
    int l_iChar;
    char l_cChar;
    StringBuilder l_sb;
    final int l_iLength;
    String l_szString;

    if (StringUtils.isEmpty(p_szValue)) {
      l_szString = p_szValue;
    } else {
      l_iLength = p_szValue.length();
      l_sb = new StringBuilder(l_iLength);
      l_iSpaceFlag = 0;
      for (l_iChar = 0; l_iChar < l_iLength; ++l_iChar) {
        l_cChar = p_szValue.charAt(l_iChar);

        if ((' ' == l_cChar)
            && ((l_iSpaceFlag > 0) || ((l_iChar + 1) < l_iLength) && (' ' == p_szValue.charAt(l_iChar + 1)))) {
          l_iSpaceFlag++;
          if ((l_iSpaceFlag % 2) == 1) {
            l_sb.append(encodedStrings[7]);
          } else {
            l_sb.append(' ');
          }
        } else if (('\r' == p_szValue.charAt(l_iChar)) && ((l_iChar + 1 < l_iLength) && ('\n' == p_szValue.charAt(l_iChar + 1)))) {
          // Le \r d'une séquence \r\n est ignoré : seul le \n est converti
        } else {
          l_iSpaceFlag = 0;
          switch (l_cChar) {
            case '"':
              l_sb.append(encodedStrings[12]);
              break;
            case '&':
              l_sb.append(encodedStrings[14]);
              break;
            case '<':
              l_sb.append(encodedStrings[13]);
              break;
            case '>':
              l_sb.append(encodedStrings[11]);
              break;
            case '\r':
            case '\n':
            case '\u000B':
              l_sb.append(encodedStrings[9]);
              break;
            case 'à':
              l_sb.append(encodedStrings[3]);
              break;
            case 'ç':
              l_sb.append(encodedStrings[5]);
              break;
            case 'è':
              l_sb.append(encodedStrings[0]);
              break;
            case 'é':
              l_sb.append(encodedStrings[4]);
              break;
            case 'ê':
              l_sb.append(encodedStrings[6]);
              break;
            case 'ù':
              l_sb.append(encodedStrings[15]);
              break;
            case '°':
              l_sb.append(encodedStrings[2]);
              break;
            case '€':
              l_sb.append(encodedStrings[10]);
              break;
            case 127:
              l_sb.append(encodedStrings[1]);
              break;

            default:
              if (l_cChar > 127) {
                l_sb.append(encodedStrings[8]).append((int) l_cChar).append(';');
              } else {
                l_sb.append(l_cChar);
              }
          }
        }
      }
      l_szString = l_sb.toString();
    }
    return l_szString;
  }

  /**
   * Permet de demander au système d'effectuer l'action 'View' sur une URL donnée.
   *
   * @param p_szUrl l'URL à traiter
   */
  public static final void openUrl(final String p_szUrl) {
    String l_szString = p_szUrl;

    if (!URLUtil.isValidUrl(l_szString)) {
      l_szString = encodedStrings[16] + l_szString;
    }

    try {
      IntentHelper.viewPath(l_szString);
    } catch (WDException2 p_WDException2) {
      DebugChecks.logError(encodedStrings[17], p_WDException2);
    }

  }

  /**
   * Permet de supprimer une portion de HTML d'une chaîne et ne conserve que la version texte
   *
   * @param p_szHtml la chaîne à purger
   * @return la version texte de la chaîne, sans code HTML
   */
  @SuppressWarnings("deprecation")
  public static final String stripHtml(final String p_szHtml) {
    return StringUtils.replace(Html.fromHtml(p_szHtml).toString(), String.valueOf('\ufffc'), "");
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
        l_cPrime = (char) 0x2a;
        break;
      case 1:
        l_cPrime = (char) 0x6c;
        break;
      case 2:
        l_cPrime = (char) 0x50;
        break;
      case 3:
        l_cPrime = (char) 0x74;
        break;
      case 4:
      default:
        l_cPrime = (char) 0x5c;
    }

    return l_cPrime;
  }
}
