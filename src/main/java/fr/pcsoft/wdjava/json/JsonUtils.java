package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe utilitaire de fonction JSON.
 */
public class JsonUtils {

  /**
   * Valeur <code>null</code> dans le contexte JSON.
   */
  public final static Object nullValue = JSONObject.NULL;

  private final static String binaryKey = decode(toChars(""));

  /**
   * Conversion d'un objet JSON en tant que valeur {@link WDObjet}.
   * 
   * @param pObject la valeur JSON
   * @return un {@link WDObjet} associé à la valeur JSON
   * @throws JSONException
   */
  public final static WDObjet fromJson(Object pObject) throws JSONException {
    if (pObject == JSONObject.NULL) {
      return WDObjet.NULL;
    }
    if (pObject == Boolean.TRUE) {
      return WDObjetFactory.valueOf(true);
    }
    if (pObject == Boolean.FALSE) {
      return WDObjetFactory.valueOf(false);
    }

    if (pObject instanceof Number) {
      if (pObject instanceof Integer) {
        return WDObjetFactory.valueOf(((Integer) pObject).intValue());
      }
      if (pObject instanceof Long) {
        return WDObjetFactory.valueOf(((Long) pObject).longValue());
      }
      return WDObjetFactory.valueOf(((Number) pObject).doubleValue());
    }
    // Conversion de tous les autres types en chaine
    return new WDChaine(pObject.toString());
  }

  /**
   * Permet de formater une valeur pour être traitée en format JSON.
   * 
   * @param pValue la valeur à formater
   * @return le texte JSON
   */
  public final static String quote(String pValue) {
    return StringUtils.quote(pValue, false);
  }

  /**
   * Permet d'obtenir le texte JSON d'une variable wLanguage.
   * 
   * @return le texte JSON
   */
  public final static String toJsonString(WDObjet pVariable) {
    String jsonText;
    if (pVariable.isMemoBinaire()) {
      jsonText = DataConversions.decodeBytesWith(pVariable.getDonneeBinaire(), binaryKey);
    } else {
      jsonText = pVariable.getString();
    }
    return jsonText;
  }

  private static String decode(char[] pInitArray) {
    for (int i = 0, l = pInitArray.length; l > i; i++) {
      int k = 0x6b745204;
      switch (i % 5) {
        case 0 :
          k = 0x3a;
          break;
        case 1 :
          k = 0x2c;
          break;
        case 2 :
          k = 0x73;
          break;
        case 3 :
          k = 0x0e;
          break;
        case 4 :
          k = 0x0d;
          break;
      }
      pInitArray[i] = (char) (pInitArray[i] ^ k);
    }
    return new String(pInitArray).intern();

  }

  private static char[] toChars(String pString) {
    char[] ca = pString.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= (char) 0x0d;
    }
    return ca;
  }
}
