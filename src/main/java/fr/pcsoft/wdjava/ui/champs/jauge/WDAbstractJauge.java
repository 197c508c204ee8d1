/*
 * Adapts a ranged field to the progress-gauge contract. Each progress getter and setter forwards
 * to the inherited min, max and value accessors. The three-argument setter first rescales a value
 * from the caller's range onto the gauge's own range. The gauge never takes focus, and its type
 * name comes from formatting a key that is built once, when the class loads, by XOR-ing
 * characters.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.RangeField;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

public abstract class WDAbstractJauge
  extends RangeField
  implements ProgressGauge
{
  /**
   * Computed once at class load and passed to MessageFormatter with no arguments on every
   * getNomType call.
   */
  private static final String nomTypeKey = decodeString(decodeChars(""));

  /**
   * Valeur affichée par la jauge : sa valeur, ou la valeur en cours d'une animation vers elle.
   */
  int currentValue = 0;

  public WDAbstractJauge()
  {
  }

  public WDAbstractJauge(ChampParams champParams)
  {
    super(champParams);
  }

  @Override
  public boolean isChampFocusable()
  {
    return false;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.format(nomTypeKey, new String[0]);
  }

  // Maps a progress given in [progressStart, progressEnd] onto this gauge's own range
  @Override
  public final void setProgressValue(int progress, int progressStart, int progressEnd)
  {
    final int progressInitialRange = Math.abs(progressEnd - progressStart);
    final int selfRange = Math.abs(maxValue - minValue);
    // Scales the offset from progressStart by the ratio of the two range widths and rounds it. For
    // example, progress 50 in [0, 200] mapped onto [10, 110] gives 50 * (100 / 200) = 25, which is
    // stored as 10 + 25 = 35.
    int progressSelfRange = (int) Math.round((progress - progressStart) * ((double)selfRange / progressInitialRange));
    setProgressValue(minValue + progressSelfRange);
  }

  @Override
  public final int getMaxProgress()
  {
    return getMaxValue();
  }

  @Override
  public final void setProgressValue(int value)
  {
    setValue(value, false);
  }

  @Override
  public final int getMinProgress()
  {
    return getMinValue();
  }

  @Override
  public final void setMinProgress(int progress)
  {
    setMinValue(progress);
  }

  @Override
  public final void setMaxProgress(int progress)
  {
    setMaxValue(progress);
  }

  @Override
  public final int getProgressValue()
  {
    return getValue();
  }

  // Decodes an obfuscated string by XOR-ing it with a repeating 5-value key
  private static String decodeString(char[] cs) {
    // Each character is XOR-ed in place with the key value chosen by its index modulo 5, so the
    // pattern repeats every five characters. The rewritten array becomes an interned String.
    int hash;
    for (int i = 0, len = cs.length; i < len; cs[i] = (char) (cs[i] ^ hash), i++) {
      switch (i % 5) {
        case 0:
          hash = 7;
          break;
        case 1:
          hash = 18;
          break;
        case 2:
          hash = 3;
          break;
        case 3:
          hash = 110;
          break;
        default:
          hash = 11;
      }
    }
    return new String(cs).intern();
  }
  /**
   * A one-character input gets an extra XOR with 11 before the five-value pass. Longer inputs are
   * returned unchanged.
   */
  private static char[] decodeChars(String s) {
    char[] cs = s.toCharArray();
    if (cs.length == 1) cs[0] = (char) (cs[0] ^ 11);
    return cs;
  }
}
