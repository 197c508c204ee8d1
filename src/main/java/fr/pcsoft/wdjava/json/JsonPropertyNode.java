/*
 * Represents a JSON property that belongs to an object collection and keeps its key in step with
 * that collection. When the key text changes, the owner renames the entry first, and only then
 * does the node store the new key through the superclass.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Description d'un élément de propriété réferencé par une collection {@link JsonObjectCollection}.
 */
class JsonPropertyNode extends WDJSON {

  /**
   * Propriétaire de la propriété somme dans une collection JSON {@link JsonObjectCollection}.
   */
  final JsonObjectCollection owner;

  private final static String errorMessage = decrypt(prepareKey(""));

  @Override
  protected void setText(String pCode) {
    // The owner is contacted only when the new code differs from the current key, so setting the
    // same key leaves the collection untouched.
    if (StringUtils.compare(key, pCode, 20) != 0) {
      // Changement de clé JSON dans la collection propriétaire
      try {
        // The owner's IllegalArgumentException is reported as a runtime error whose message
        // includes the rejected code.
        owner.renameKey(key, pCode);
      } catch (IllegalArgumentException e) {
        WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, pCode));
      }
    }
    super.setText(pCode);
  }

  JsonPropertyNode(JsonObjectCollection pOwner, String pCode, WDObjet pVariable) {
    super(pCode, pVariable);
    owner = pOwner;
  }

  /**
   * Each character is XORed in place with a key picked by its position modulo 5, and the resulting
   * string is interned.
   */
  private static String decrypt(char[] pInitArray) {
    for (int i = 0, l = pInitArray.length; l > i; i++) {
      int k;
      switch (i % 5) {
        case 0 :
          k = 0x4c;
          break;
        case 1 :
          k = 0x67;
          break;
        case 2 :
          k = 0x0d;
          break;
        case 3 :
          k = 0x72;
          break;
        default :
          k = 0x6e;
          break;
      }
      pInitArray[i] = (char) (pInitArray[i] ^ k);
    }
    return new String(pInitArray).intern();
  }

  private static char[] prepareKey(String pString) {
    char[] ca = pString.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= (char) 0x6e;
    }
    return ca;
  }
}
