/*
 * Message box manager that writes to the standard streams instead of showing dialogs; getInstance
 * picks it when UiThreadUtils.isSupported() is true. Plain text output goes straight to System.out
 * or System.err. Each interactive dialog passes one of its messages to
 * DebugChecks.failUnconditionally, and a fixed fallback value follows that call. showCustomDialog
 * answers RESULT_CONFIRMED, so MsgBoxManager.showMessage falls through to the printing hooks
 * below; a type 0 message, for example, ends up in printLine. reportError prints the report and
 * then stops the application.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

import java.io.File;

public class ConsoleMsgBoxManager
      extends MsgBoxManager
{
   /**
    * Messages for the debug checks, built once at class load by decodeString; each method below
    * uses a fixed index.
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
         decodeString(prepareChars("")),
         decodeString(prepareChars(""))
   };

   @Override
   protected int showCustomDialog(int messageType, String fullText,
                                  int buttons, FenetreOuvrable activeWindow) {
      // Answering RESULT_CONFIRMED (65536) makes showMessage send the text to printLine,
      // printError, logOutput or another textual hook, depending on the message type.
      DebugChecks.failUnconditionally(MESSAGES[2]);
      return RESULT_CONFIRMED;
   }

   @Override
   public int copyFile(DialogFactory df, File source, File target) {
      DebugChecks.failUnconditionally(MESSAGES[2]);
      return 0;
   }

   @Override
   public int showSelectionDialog(String message, WDObjet itemsValue, String[] itemLabels, int[] itemIndices,
                                  int defaultSelectedIndex, int fixedFirstOptionIndex, int buttons, String buttonLabels,
                                  int defaultButtonIndex, int defaultButtonIndex2) {
      DebugChecks.failUnconditionally(MESSAGES[7]);
      // The fallback reads itemIndices at fixedFirstOptionIndex, so that index must lie inside the
      // array. showListMessage clamps it below the array length. WDMsgBoxJNI's case 2 passes 2
      // with ids {3, 4, 5}, which gives 5.
      return itemIndices[fixedFirstOptionIndex];
   }

   @Override
   public int showChoiceDialog(String[] options) {
      DebugChecks.failUnconditionally(MESSAGES[1]);
      return -1;
   }

   @Override
   public WDObjet getValueFromDialog(String title, WDObjet valueToEdit) {
      DebugChecks.failUnconditionally(MESSAGES[0]);
      return null;
   }

   @Override
   public WDDate askDate(WDDate defaultValue, String title) {
      DebugChecks.failUnconditionally(MESSAGES[5]);
      return null;
   }

   @Override
   public WDHeure askTime(WDHeure defaultValue, boolean showSeconds, String title) {
      DebugChecks.failUnconditionally(MESSAGES[8]);
      return null;
   }

   @Override
   public void showConfirm(String title, String message, String smsVibration) {
      DebugChecks.failUnconditionally(MESSAGES[9]);
   }

   @Override
   protected int showWarning(String text, int defaultButtonIndex) {
      DebugChecks.failUnconditionally(MESSAGES[2]);
      return 0;
   }

   @Override
   public void reportError(ErrorReportJson errorReport) {
      // No dialog is shown: the report goes to the error stream first, then
      // ApplicationManager.onStop(false) is called.
      System.err.println(errorReport.toString());
      ApplicationManager.getInstance().onStop(false);
   }

   @Override
   public String askText(DialogFactory parentPage, String title, String message, String defaultValue, String i0) {
      DebugChecks.failUnconditionally(MESSAGES[4]);
      return "";
   }

   @Override
   public String askFormattedText(DialogFactory dialogFactory, String message, String title, String defaultValue, String mask, String smsVibration, int type) {
      DebugChecks.failUnconditionally(MESSAGES[3]);
      return "";
   }

   @Override
   public String askTextEx(DialogFactory parentPage, String title, String i, String i0,
                           String message, String defaultValue, int mode) {
      DebugChecks.failUnconditionally(MESSAGES[6]);
      return "";
   }

   @Override
   public void showTimedMessage(String message, int timeAutoClose) {
      System.err.println(message);
   }

   @Override
   public boolean showYesNoMessage(int mode, String text) {
      // Echoes the text to the error stream and always answers false.
      System.err.println(text);
      return false;
   }

   @Override
   public void printLine(String text) {
      System.out.println(text);
   }

   @Override
   protected void logOutput(String text) {
      System.out.println(text);
   }

   @Override
   protected void printError(String text) {
      System.err.println(text);
   }

   @Override
   public boolean showBoolMessage(String text, int buttonStyle) {
      DebugChecks.failUnconditionally(MESSAGES[2]);
      return false;
   }

   @Override
   public int showMessageResult(String message, int buttons) {
      DebugChecks.failUnconditionally(MESSAGES[2]);
      // Through showMessage type 2, this value is returned as the final answer, so the question
      // reads as declined.
      return FLAG_ZERO;
   }


   /**
    * XORs each char with a key chosen by its position modulo 5 (index 7 uses 7 % 5 = 2, so key
    * 37), overwriting the given array, and interns the result.
    */
   private static String decodeString(final char[] chars) {
      final int length = chars.length;
      for (int i = 0; length > i; i++) {
         char ce = chars[i];
         int u = i % 5;
         ce ^= u == 0 ? 60 : u == 1 ? 23 : u == 2 ? 37 : u == 3 ? 113 : 58;
         chars[i] = ce;
      }
      return new String(chars).intern();
   }

   /**
    * Turns the string into a char array; a one-char input is also XORed with 58 here, before
    * decodeString applies its own key.
    */
   private static char[] prepareChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 58;
      return chars;
   }
}
