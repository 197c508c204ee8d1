/*
 * A platform Switch for a WDCaseACocherNatif that can place the switch to the left of its text
 * when the group's check is not on the right. In that case the right padding is zero and the left
 * padding reserves owner.toggleState plus PX_5DP. Each layout pass then rewrites two private
 * Switch fields by reflection and stores their difference in toggleState.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.Switch;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class SwitchNatif extends Switch {
  private static final String[] keys = new String[]{
     decodeString(toScrambledChars("")),
     decodeString(toScrambledChars("")),
     decodeString(toScrambledChars(""))
  };
  /**
   * XORs each char in place with one of five constants chosen by index modulo 5, then interns the
   * result; an empty array gives the empty string.
   */
  static private String decodeString(final char[] pScrambledChars) {
      final int nLen = pScrambledChars.length;
      for(int i=0;nLen>i;++i) {
          switch(i%5) {
            case 0:pScrambledChars[i]^=38;break;
            case 1:pScrambledChars[i]^=87;break;
            case 2:pScrambledChars[i]^=62;break;
            case 3:pScrambledChars[i]^=82;break;
            case 4:pScrambledChars[i]^=114;break;
          }
      }
      return new String(pScrambledChars).intern();
  }
  static private char[] toScrambledChars(final String pString) {
    char[] tClearString=pString.toCharArray();
    if(tClearString.length == 1) {
        tClearString[0]^=114;
    }
    return tClearString;
  }
  
  final WDCaseACocherNatif owner;
  
  SwitchNatif(final WDCaseACocherNatif caseACocherNatif,final Context pContext) {
    super(pContext);
    owner=caseACocherNatif;
  }

  /**
   * @see android.widget.TextView#getCompoundPaddingRight()
   */
  @Override
  public int getCompoundPaddingRight() {
    if(!owner.group.isCocheADroite())
      return 0;
    return super.getCompoundPaddingRight();
  }

  /**
   * @see android.widget.TextView#getCompoundPaddingLeft()
   */
  @Override
  public int getCompoundPaddingLeft() {
    if(!owner.group.isCocheADroite())
      return owner.toggleState+DisplayUtils.PX_5DP;
    return super.getCompoundPaddingLeft();
  }

  /**
   * @see android.widget.Switch#onLayout(boolean,
   *      int, int, int, int)
   */
  @Override
  protected void onLayout(boolean changed,int left,int top,int right,int bottom) {
    // The Switch layout runs first, so the fields read below hold the values for the current
    // bounds.
    super.onLayout(changed,left,top,right,bottom);

    // On verifie si le switch doit aller a gauche du texte
    if(!owner.group.isCocheADroite()) {
      // Ajustement par reflexion de deux champs internes de Switch
      try {
        final Field zeroedField=Switch.class.getDeclaredField(SwitchNatif.keys[2]);
        zeroedField.setAccessible(true);
        final int oldZeroedValue=zeroedField.getInt(this);

        final Field shiftedField=Switch.class.getDeclaredField(SwitchNatif.keys[0]);
        shiftedField.setAccessible(true);
        final int oldShiftedValue=shiftedField.getInt(this);

        zeroedField.set(this,0);
        // Example: if the shifted field held 300 and the zeroed one 240, the zeroed field becomes
        // 0, and both toggleState and the shifted field become 60.
        owner.toggleState=oldShiftedValue-oldZeroedValue;

        shiftedField.set(this,owner.toggleState);
      }
      catch(final Exception e) {
        // Any reflection failure is only logged, and fields already written before the failure
        // keep their new values.
        DebugChecks.logError(SwitchNatif.keys[1],e);
      }
    }

  }

}
