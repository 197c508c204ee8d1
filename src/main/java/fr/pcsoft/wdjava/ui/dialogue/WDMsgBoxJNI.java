/*
 * Static entry point that maps a numeric message box style onto the MsgBoxManager singleton and
 * converts each answer into a small integer code. The selection styles pass parallel label and
 * code arrays, so the chosen code comes back as the result.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

public class WDMsgBoxJNI
{
   /**
    * Button labels and the error text, indexed directly by the cases below and built at class
    * load.
    */
   private static final String[] MESSAGES = new String[] {
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars(""))
   };
   private static final int BUTTON_YES_NO = 2;
   private static final int BUTTON_OK = 1;
   private static final int BUTTON_YES_NO_CANCEL = 3;
   private static final int RESULT_CODE_SIX = 6;
   private static final int RESULT_CODE_THREE = 3;
   private static final int RESULT_CODE_ELEVEN = 11;
   private static final int RESULT_CODE_FIVE = 5;
   private static final int RESULT_CODE_ONE = 1;
   private static final int BUTTON_NONE = 0;
   private static final int RESULT_CODE_FIVE_ALT = 5;
   private static final int RESULT_CODE_SIX_ALT = 6;
   private static final int RESULT_CODE_TEN = 10;

   private static final int RESULT_CODE_FOUR = 4;
   private static final int RESULT_CODE_FOUR_ALT = 4;
   private static final int RESULT_CODE_TWO = 2;
   private static final int RESULT_CODE_SEVEN = 7;

   /**
    * Affiche une boîte de message dont le type est codé dans les 4 bits de poids faible de flags.
    */
   public static final int afficherMsgBox(String message, String title, long flags) {
      int returnValue;
      // Masking keeps values 0 to 15, so flags 0x23 selects case 3; values 7 to 15 reach the
      // default.
      switch ((int) (flags & 0x0F)) {
         case BUTTON_NONE:
            MsgBoxManager.getInstance().printLine(message);
            // Plain output always answers 1.
            returnValue = RESULT_CODE_ONE;
            break;
         case BUTTON_OK:
            // true gives 1, false gives 2.
            returnValue = MsgBoxManager.getInstance().showBoolMessage(message, 0) ? RESULT_CODE_ONE : RESULT_CODE_TWO;
            break;
         case BUTTON_YES_NO:
            // Three labels with codes 3, 4 and 5, and index arguments 0 and 2.
            // ConsoleMsgBoxManager's fallback therefore returns itemIndices[2], which is 5.
            returnValue = MsgBoxManager.getInstance().showSelectionDialog(message, null,
                  new String[]{MESSAGES[2], MESSAGES[4], MESSAGES[1]}, new int[]{RESULT_CODE_THREE, RESULT_CODE_FOUR, RESULT_CODE_FIVE}, 0, 2, 1, "", 0, 0);
            break;
         case BUTTON_YES_NO_CANCEL:
            // Codes 6, 7 and 2, with the same index arguments as case 2.
            returnValue = MsgBoxManager.getInstance().showSelectionDialog(message, null,
                  new String[]{MESSAGES[8], MESSAGES[6], MESSAGES[5]}, new int[]{RESULT_CODE_SIX, RESULT_CODE_SEVEN, RESULT_CODE_TWO}, 0, 2, 1, "", 0, 0);
            break;
         case 4:
            // An answer of 1 becomes 6; any other answer becomes 7.
            returnValue = MsgBoxManager.getInstance().showMessageResult(message, 0) != RESULT_CODE_ONE ? RESULT_CODE_SEVEN : RESULT_CODE_SIX;
            break;
         case RESULT_CODE_FIVE_ALT:
            // Two labels with codes 4 and 2; index arguments 0 and 1 stay inside the two-element
            // arrays.
            returnValue = MsgBoxManager.getInstance().showSelectionDialog(message, null,
                  new String[]{MESSAGES[4], MESSAGES[5]}, new int[]{RESULT_CODE_FOUR_ALT, RESULT_CODE_TWO}, 0, 1, 1, "", 0, 0);
            break;
         case RESULT_CODE_SIX_ALT:
            // Codes 2, 10 and 11; the index arguments are 2 and 0, the reverse order of the other
            // three-label cases.
            returnValue = MsgBoxManager.getInstance().showSelectionDialog(message, null,
                  new String[]{MESSAGES[5], MESSAGES[0], MESSAGES[3]}, new int[]{RESULT_CODE_TWO, RESULT_CODE_TEN, RESULT_CODE_ELEVEN}, 2, 0, 1, "", 0, 0);
            break;
         default:
            // Unsupported styles are reported through DebugChecks.fail and answer -1.
            DebugChecks.fail(MESSAGES[7]);
            returnValue = -1;
      }
      return returnValue;
   }

   /**
    * XORs each char with one of five keys (22, 104, 70, 96, 114), chosen by position modulo 5,
    * overwriting the array and interning the result.
    */
   private static String decodeString(final char[] chars) {
      final int length = chars.length;
      for (int i = 0; length > i; i++) {
         char ce = chars[i];
         int u = i % 5;
         ce ^= u == 0 ? 22 : u == 1 ? 104 : u == 2 ? 70 : u == 3 ? 96 : 114;
         chars[i] = ce;
      }
      return new String(chars).intern();
   }

   /**
    * A one-char input is XORed with 114 here, before decodeString runs.
    */
   private static char[] prepareChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 114;
      return chars;
   }
}
