package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.EncodingUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilitaires réseau : adresses IP, noms d'hôtes et découpage d'URL.
 */
@SuppressWarnings("WeakerAccess")
public class NetworkUtils {

  public static final int MASK_1 = 1;
  public static final int MASK_2 = 2;
  public static final int MASK_4 = 4;
  public static final int MASK_8 = 8;
  public static final int MASK_16 = 16;
  public static final int MASK_32 = 32;
  public static final int MASK_64 = 64;
  public static final int MASK_128 = 128;
  public static final int MASK_256 = 256;
  public static final int MASK_512 = 512;

  public static final String FIRST_SHARED_STRING = decodeString(toCharBuffer(""));
  public static final String SECOND_SHARED_STRING = decodeString(toCharBuffer(""));

  private static final String[] encodedStrings = new String[] {
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")),
      decodeString(toCharBuffer(""))
  };

  /**
   * Permet d'extraire d'une chaîne de caractères certains des éléments la composant. Les éléments sont combinables
   * (MASK_1 à MASK_512) ; seuls les éléments présents et non vides sont ajoutés, à la suite, au résultat.
   *
   * @param p_szUrl         la chaîne à découper
   * @param p_iExtractFlags combinaison des masques des éléments à extraire
   * @return la concaténation des éléments demandés
   */
  public static final String extractParts(final String p_szUrl, final int p_iExtractFlags) {
    final Matcher l_Matcher;
    final StringBuilder l_sbResult;

    l_sbResult = new StringBuilder();
    l_Matcher = Pattern.compile(encodedStrings[4]).matcher(p_szUrl);
    if (l_Matcher.matches()) {
      if ((p_iExtractFlags & MASK_1) > 0) {
        String l_szPart = l_Matcher.group(2);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_2) > 0) {
        String l_szPart = l_Matcher.group(4);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_4) > 0) {
        String l_szPart = l_Matcher.group(5);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_8) > 0) {
        String l_szPart = l_Matcher.group(6);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_16) > 0) {
        String l_szPart = l_Matcher.group(8);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_32) > 0) {
        String l_szPart = l_Matcher.group(10);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_64) > 0) {
        String l_szPart = l_Matcher.group(12);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_128) > 0) {
        String l_szPart = l_Matcher.group(13);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_256) > 0) {
        String l_szPart = l_Matcher.group(16);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }

      if ((p_iExtractFlags & MASK_512) > 0) {
        String l_szPart = l_Matcher.group(18);
        if (!StringUtils.isEmpty(l_szPart)) {
          l_sbResult.append(l_szPart);
        }
      }
    }

    return l_sbResult.toString();
  }

  /**
   * Renvoie, sous forme d'une chaîne de caractères, l'adresse IP présente à une position donnée dans la liste des
   * adresses attribuées à un hôte. Si le nom d'hôte est vide ou null, le nom de la machine locale est utilisé.
   *
   * @param p_szHostName l'adresse IP ou le nom de la machine
   * @param p_iAt        l'index souhaité
   * @return l'adresse IP à l'index souhaité, ou une chaîne vide
   */
  public static final String getHostAddressAt(final String p_szHostName, final int p_iAt) {
    String l_szAddress;
    final InetAddress[] l_InetAddressArray;

    l_szAddress = "";
    try {
      l_InetAddressArray =
          InetAddress.getAllByName(p_szHostName != null && !p_szHostName.equals("") ? p_szHostName : InetAddress.getLocalHost().getHostName());
      if (p_iAt >= 0 && p_iAt < l_InetAddressArray.length) {
        l_szAddress = l_InetAddressArray[p_iAt].getHostAddress();
      }
    } catch (UnknownHostException ignored) {
    }

    return l_szAddress;
  }

  /**
   * Permet d'extraire les couples clés+valeurs d'une chaîne de caractères encodés selon le format 'key=value'. Les
   * différents couples clés+valeur sont récupérés et insérés dans la table fournie.
   *
   * @param p_szValue    String la chaine de caractères source
   * @param p_ParamTable Map<String, String> la table dans laquelle seront placé les données
   */
  public static final void parseParams(final String p_szValue, final Map<String, String> p_ParamTable) {
    String l_szName;
    String l_szValue;
    int l_iOffset;

    if (!StringUtils.isEmpty(p_szValue)) {
      for (String l_szString : StringUtils.split(p_szValue, "")) {
        l_szName = l_szString;
        l_szValue = null;
        l_iOffset = l_szName.indexOf('=');
        if (l_iOffset > 0 && l_iOffset != l_szName.length() - 1) {
          l_szValue = l_szName.substring(l_iOffset + 1);
          l_szName = l_szName.substring(0, l_iOffset);
        }

        p_ParamTable.put(l_szName, l_szValue);
      }
    }
  }

  /**
   * Renvoie le nom d'hôte correspondant à une adresse IP ou un nom donné. Si le paramètre est vide ou null, la
   * machine locale est utilisée.
   *
   * @param p_szIP l'adresse IP dont on veut le nom de la machine
   * @return le nom de la machine, ou une chaîne vide en cas d'erreur
   */
  public static final String getHostName(final String p_szIP) {
    String l_szHostName;
    InetAddress l_InetAddress;

    l_szHostName = "";
    try {
      l_InetAddress = (p_szIP == null || p_szIP.equals("") ? InetAddress.getLocalHost() : InetAddress.getByName(p_szIP));
      if (l_InetAddress != null) {
        l_szHostName = l_InetAddress.getHostName();
      }
    } catch (UnknownHostException p_UnknownHostException) {
    } catch (SecurityException p_SecurityException) {
    }
    return l_szHostName;
  }

  /**
   * Renvoie l'adresse IP de la machine locale, ou une valeur par défaut si elle est introuvable.
   *
   * @return <TT>String</TT> l'adresse de la machine locale
   */
  public static final String getLocalHostAddress() {
    String l_szLocalHostAddress;
    try {
      l_szLocalHostAddress = InetAddress.getLocalHost().getHostAddress();
    } catch (UnknownHostException p_UnknownHostException) {
      l_szLocalHostAddress = encodedStrings[3];
    }
    return l_szLocalHostAddress;
  }

  /**
   * Assemble les deux valeurs séparées par ':' et renvoie leur forme encodée, précédée d'un préfixe.
   *
   * @param p_szHost première valeur (null accepté)
   * @param p_szPort seconde valeur (null accepté)
   * @return String
   */
  public static final String buildEndpoint(final String p_szHost, final String p_szPort) {
    StringBuffer l_bfHostPort;
    l_bfHostPort = new StringBuffer();
    String l_szValue;

    l_szValue = (p_szHost == null ? "" : p_szHost);
    l_bfHostPort.append(l_szValue);
    l_bfHostPort.append(':');
    l_szValue = (p_szPort == null ? "" : p_szPort);
    l_bfHostPort.append(l_szValue);

    return encodedStrings[2] + EncodingUtils.decodeBytesWith(
        StringUtils.encodeBytes(EncodingUtils.encodeString(l_bfHostPort.toString(), encodedStrings[1])), encodedStrings[1]);
  }

  /**
   * Permet de récupérer la valeur d'une information propre au système.
   *
   * @return String la valeur de l'information système (ou une chaîne vide en cas d'erreur)
   */
  public static final String getSystemProperty() {
    String l_szValue;
    try {
      l_szValue = System.getProperty(encodedStrings[0]);
    } catch (Exception p_Exception) {
      l_szValue = "";
    }
    return l_szValue;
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
        l_cPrime = '\u0077';
        break;
      case 1:
        l_cPrime = (char) 0x15;
        break;
      case 2:
        l_cPrime = (char) 0x0f;
        break;
      case 3:
        l_cPrime = (char) 0x60;
        break;
      case 4:
      default:
        l_cPrime = (char) 0x8;
    }

    return l_cPrime;
  }

}
