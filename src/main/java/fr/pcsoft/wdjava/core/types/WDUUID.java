/*
 * Wraps a java.util.UUID as a WD value, starting from the all-zero NIL UUID, and exposes it as
 * text, as 16 bytes and as JSON text. Comparison accepts another WDUUID, ordered by UUID, or a
 * WDChaine, compared as bytes when it holds binary data and as text otherwise; any other type
 * throws. Setters parse text through UuidConverter or copy another WD object's UUID.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;

public class WDUUID
  extends WDValeurBase
{
  /**
   * Index 0 is the message of the exception thrown by compareValue; index 1 is the key passed to
   * MessageFormatter for the type name.
   */
  private static final String[] STRINGS = {decode(toChars("")),
      decode(toChars(""))};
  /**
   * All 64+64 bits are zero; the no-argument constructor and razVariable both reset to it.
   */
  public static final java.util.UUID NIL = new java.util.UUID(0,0);
  private java.util.UUID uuid;

  public static final fr.pcsoft.wdjava.core.allocation.ObjectCreator<WDUUID> CREATOR = new fr.pcsoft.wdjava.core.types.WDUUIDFactory();
  @Override
  public int getTypeVar()
  {
    return 154;
  }
  @Override
  public java.lang.Object getJSONValue()
  {
    return getString();
  }
  @Override
  protected double compareValue(WDObjet p_comparar)
  {
    WDUUID uuid = p_comparar.checkType(WDUUID.class);

    if (uuid != null)
    {
      // UUID.compareTo orders by the most significant bits first, then the least, each as a signed
      // long.
      return this.uuid.compareTo(uuid.uuid);
    }
    WDChaine chaine = p_comparar.checkType(WDChaine.class);
    if (chaine != null)
    {
      if (chaine.isMemoBinaire())
      {
        // The 16 bytes from getDonneeBinaire are what the binary string is compared against.
        return WDChaine.compareBytes(getDonneeBinaire(),chaine.getDonneeBinaire(),false);
      }
      else return getString().compareTo(chaine.getString());
    }
    throw new InvalidParameterException(STRINGS[0]);
  }

  public WDUUID()
  {
    uuid = NIL;
  }


  @Override
  public void setValeur(WDObjet p_wdobjet)
  {
    uuid = p_wdobjet.getUUID();
  }
  @Override
  public void setValeur(java.lang.String p_string)
  {
    uuid = (UuidConverter.parse(p_string));
  }


  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(STRINGS[1]);
  }


  public WDUUID(java.lang.String p_valeur)
  {
    setValeur(p_valeur);
  }

  public WDUUID(java.util.UUID p_uuid)
  {
    uuid = p_uuid;
  }

  @Override
  public byte[] getDonneeBinaire()
  {
    long msb = uuid.getMostSignificantBits();
    long lsb = uuid.getLeastSignificantBits();
    // ByteBuffer is big-endian by default, so bytes 0 to 7 hold the high half.
    return java.nio.ByteBuffer.allocate(16).putLong(msb).putLong(lsb).array();
  }
  @Override
  public java.util.UUID getUUID()
  {
    return uuid;
  }
  public static final WDUUID random()
  {
    return new WDUUID(java.util.UUID.randomUUID());
  }
  @Override
  public boolean isNull()
  {
    // Reports non-null even for NIL.
    return  false;
  }

  @Override
  public void release()
  {
    uuid = null;
  }
  @Override
  public WDObjet opPlus(WDObjet param)
  {
    // The result is text, so adding to a UUID gives its text followed by the parameter's text.
    WDChaine chaine = new WDChaine(getString() + param.getString());
    return chaine;
  }
  @Override
  public void razVariable()
  {
    uuid = NIL;
  }



  @Override
  public java.lang.String getString()
  {
    return uuid.toString();
  }

  // XOR-decodes an encoded string constant with a 5-char rolling key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key = i % 5;
      chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 92 : 101 : 57 : 91 : 76));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // A one-character array gets an extra XOR with 0x5c before decode applies its own key.
    if (chars.length == 1)
    {
      chars[0] ^= 0x5c;
    }
    return chars;
  }

}
