/*
 * Base for message, selection and input dialogs, served through a lazily created singleton. The
 * final methods showMessage and showListMessage normalise their arguments and then call abstract
 * hooks, which each subclass implements for its own output. When showCustomDialog answers 65536,
 * showMessage falls back to a textual hook chosen by the message type, such as printLine or
 * showBoolMessage. Labels, titles and the implementation class name are built once at class load
 * by decodeString.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.utils.UiThreadUtils;

import java.io.File;

/**
 * <p>Description: Classe fournissant les fonctionnalités de base pour gérer les boites de dialogue
 * de différents types (Message, Selection, Demande, ...)</p>
 *
 */
public abstract class MsgBoxManager
{
   public static final int MODE_32 = 32;
   public static final int MODE_7 = 7;
   public static final int MODE_0 = 0;
   public static final int MODE_5 = 5;
   public static final int MODE_3 = 3;
   /**
    * Several names share one value (FLAG_ONE, FLAG_ONE_ALT, FLAG_ONE_BIS and FLAG_ONE_TER are all
    * 1), so they are interchangeable in comparisons.
    */
   public static final int FLAG_ZERO = 0;
   public static final int FLAG_FOUR = 4;
   protected static final int FLAG_ONE = 1;
   public static final int FLAG_TWO = 2;
   public static final int FLAG_TWO_ALT = 2;
   public static final int FLAG_ONE_ALT = 1;
   public static final int FLAG_SIX = 6;
   public static final int FLAG_ONE_BIS = 1;
   public static final int FLAG_48 = 48;
   public static final char BACKSPACE_CHAR = 8;
   public static final int FLAG_1111 = 1111;
   public static final int FLAG_THREE = 3;
   public static final int FLAG_FIVE = 5;
   public static final int FLAG_FOUR_BIS = 4;
   public static final int FLAG_FOUR_TER = 4;
   public static final int FLAG_64 = 64;
   public static final int FLAG_TWO_TER = 2;
   public static final int FLAG_ZERO_BIS = 0;
   /**
    * RESULT_CONFIRMED and RESULT_SHOWN are both 65536. This is the showCustomDialog answer that
    * sends showMessage to a textual hook.
    */
   public static final int RESULT_CONFIRMED = 65536;
   public static final int FLAG_ONE_TER = 1;
   public static final int RESULT_SHOWN = 65536;

   /**
    * Index 0 is logged when the implementation class cannot be created; indexes 1 and 2 give
    * showListMessage its default button labels.
    */
   private static final String[] MESSAGES = new String[] {
         decodeString(prepareChars("")),
         decodeString(prepareChars("")),
         decodeString(prepareChars(""))
   };

   public static final String LABEL_OK = decodeString(prepareChars(""));

   public static final String LABEL_YES = decodeString(prepareChars(""));

   public static final String LABEL_NO = decodeString(prepareChars(""));

   /**
    * Assigned in the static block below, with one value for Android and another for other
    * platforms.
    */
   public static final String TITLE_DEFAULT;

   public static final String TITLE_ALT;

   /**
    * Classe chargée de l'implémentation de cette classe
    */
   public static String IMPLEMENTATION_CLASS = decodeString(prepareChars(""));

   protected static MsgBoxManager instance = null;

   /**
    * Noms des fenêtres du projet qui remplacent les boîtes de message et de dialogue
    */
   public static final String MESSAGE_WINDOW_NAME = decodeString(prepareChars(""));

   public static final String DIALOG_WINDOW_NAME = decodeString(prepareChars(""));

   static {
      // Static initialisers run in text order, so MESSAGES and the labels above already exist when
      // this block runs.
      TITLE_DEFAULT = DeviceUtils.getPlatform() == Platform.ANDROID
            ? decodeString(prepareChars(""))
            : decodeString(prepareChars(""));

      TITLE_ALT = DeviceUtils.getPlatform() == Platform.ANDROID
            ? decodeString(prepareChars(""))
            : decodeString(prepareChars(""));
   }

   /**
    * Appends the button labels one per line, so "Save?" with {"A", "B"} becomes "Save?\nA\nB". It
    * then dispatches on type; an unknown type returns -1 without showing anything.
    */
   public final int showMessage(int type, String message, String[] buttons, int defaultButton) {
      if (buttons != null && buttons.length > 0) {
         message = message + '\n' + StringUtils.join(buttons, "\n");
      }
      switch (type) {
         // Information message: the result is always 1, and the text is printed only when the
         // custom dialog asks for the textual fallback.
         case 0:
         case 1111:
            if (showCustomDialog(0, message, FLAG_ONE_ALT, null) == RESULT_CONFIRMED) {
               printLine(message);
            }
            return FLAG_ONE_TER;
         case 1:
            if (showCustomDialog(1, message, FLAG_ONE_ALT, null) == RESULT_CONFIRMED) {
               printError(message);
            }
            return FLAG_ONE_TER;
         case 2: {
            // Two-button question. A defaultButton of 0 gives defaultIndex 1 and button code 2;
            // any other value gives 0 and 1. An answer of 6 maps to 1, 65536 defers to
            // showMessageResult, and anything else maps to 0.
            int defaultIndex = defaultButton == 0 ? 1 : 0;
            int choice = showCustomDialog(2, message, defaultIndex + 1, null);
            if (choice == 6) {
               return FLAG_ONE_TER;
            }
            if (choice != RESULT_CONFIRMED) {
               return FLAG_ZERO;
            }
            return showMessageResult(message, defaultIndex);
         }
         case 3: {
            // Three-button question. A defaultButton of 0 gives defaultIndex 1, 2 gives 2, and any
            // other value gives 0. Answers 6 and 7 map to 1 and 0, 65536 defers to showWarning,
            // and anything else maps to 2.
            int defaultIndex = defaultButton == 0 ? 1 : defaultButton == 2 ? 2 : 0;
            int choice = showCustomDialog(3, message, defaultIndex + 1, null);
            switch (choice) {
               case 6:
                  return FLAG_ONE_TER;
               case 7:
                  return FLAG_ZERO;
               case RESULT_CONFIRMED:
                  return showWarning(message, defaultIndex);
               default:
                  return FLAG_TWO_TER;
            }
         }
         case 4: {
            // Always returns 1; the text goes to logOutput only on the 65536 answer.
            int nResult = showCustomDialog(4, message, FLAG_ONE_ALT,
                  null);
            if (nResult == RESULT_SHOWN) {
               logOutput(message);
            }
            return FLAG_ONE_TER;
         }
         case 5: {
            // Like type 2, except that an answer of 1, not 6, means yes, and the fallback is
            // showBoolMessage, whose boolean becomes 1 or 0.
            int defaultIndex = defaultButton == 0 ? 1 : 0;
            int choice = showCustomDialog(5, message, defaultIndex + 1, null);
            if (choice == 1) {
               return FLAG_ONE_TER;
            }
            if (choice != RESULT_CONFIRMED) {
               return FLAG_ZERO;
            }
            return showBoolMessage(message, defaultIndex) ? FLAG_ONE_TER : FLAG_ZERO;
         }
         default:
            return -1;
      }
   }

   /**
    * Builds the button labels, clamps both indexes into range and gives showSelectionDialog a
    * 1-based id per button, returning its answer unchanged. defaultButtonLabel must not be null,
    * since equals is called on it.
    */
   public final int showListMessage(String message, WDObjet value, WDObjet buttonsValue,
      int defaultButtonIndex, int firstOptionIndex, String defaultButtonLabel) {
      int validButtonCount;
      String[] buttonLabels;
      if (buttonsValue == null) {
         validButtonCount = 2;
         // With no buttons given, two default labels are formatted from MESSAGES[1] and
         // MESSAGES[2] with no arguments.
         buttonLabels = new String[] { MessageFormatter.format(MESSAGES[1], new String[0]), MessageFormatter.format(MESSAGES[2], new String[0]) };
      } else {
         IWDCollection buttonsCollection = buttonsValue.checkType(IWDCollection.class);
         if (buttonsCollection != null) {
            final int buttonCount = (int) buttonsCollection.size2();
            // An empty collection still produces one button, the MESSAGES[1] label.
            if (buttonCount == 0) {
               buttonLabels = new String[] { MessageFormatter.format(MESSAGES[1], new String[0]) };
               validButtonCount = 1;
            } else {
               buttonLabels = new String[buttonCount];
               validButtonCount = buttonCount;
               for (int i=0; i<buttonCount; i++) {
                  buttonLabels[i] = buttonsCollection.getElementAt(i).getString();
               }
            }
         }
         else {
            // A value that is not a collection becomes one button labelled with its string form.
            validButtonCount = 1;
            buttonLabels = new String[] { buttonsValue.getString() };
         }
      }
      int fixedDefaultButtonIndex = defaultButtonIndex;
      // An out-of-range default moves to the nearest end: with 3 buttons, -1 becomes 0 and 5
      // becomes 2.
      if (fixedDefaultButtonIndex >= validButtonCount || fixedDefaultButtonIndex < 0 ) {
         fixedDefaultButtonIndex = fixedDefaultButtonIndex < 0 ? 0 : validButtonCount - 1;
      }
      int fixedFirstOptionIndex = firstOptionIndex;
      // Any out-of-range first option, negative or too large, becomes the last button: with 3
      // buttons, -1 becomes 2.
      if (fixedFirstOptionIndex >= validButtonCount || fixedFirstOptionIndex < 0 ) {
         fixedFirstOptionIndex = validButtonCount - 1;
      }

      // Ids are 1-based: 3 buttons give {1, 2, 3}.
      final int[] savItem = new int[validButtonCount];
      for (int i=0; i<validButtonCount; i++) {
         savItem[i] = i + 1;
      }
      int mode;
      // The mode follows the default label: LABEL_YES gives 32, LABEL_OK gives 48, and anything
      // else gives 0.
      if (defaultButtonLabel.equals(LABEL_YES)) {
         mode = MODE_32;
      }
      else if (defaultButtonLabel.equals(LABEL_OK) || defaultButtonLabel.equals(LABEL_OK)) {
         mode = FLAG_48;
      }
      else {
         mode = MODE_0;
      }
      return showSelectionDialog(message, value, buttonLabels, savItem, fixedDefaultButtonIndex,
            fixedFirstOptionIndex , mode, defaultButtonLabel, 0, 0);
   }

   /**
    * Retourne le gestionnaire de MsgBox associé.
    */
   public static synchronized MsgBoxManager getInstance()
   {
      // Synchronized lazy creation: the first call picks the implementation, and later calls
      // return the same object.
      if (null == instance) {
         // ConsoleMsgBoxManager is used when UiThreadUtils.isSupported() is true; otherwise the
         // class named by IMPLEMENTATION_CLASS is created by reflection.
         if (UiThreadUtils.isSupported()) {
            instance = new ConsoleMsgBoxManager();
         }
         else {
            // Instanciation de l'implémentation
            try {
               instance =
                  (MsgBoxManager) Class.forName(IMPLEMENTATION_CLASS).newInstance();
            }
            catch (Exception e) {
               // Any Exception from loading, instantiating or casting that class is logged with
               // MESSAGES[0].
               DebugChecks.logError(MESSAGES[0], e);
               // the implementation named by the hidden class name: the dialogs of ui/dialogue
               instance = new WDMsgBoxManagerImpl();
            }
         }
      }
      return instance;
   }

   /**
    * Uses the application name. With no name, the title is empty on Android or when no created
    * window is given; otherwise it is the active window's title.
    */
   public String getDefaultTitle(FenetreOuvrable activeWindow) {
      String title = ApplicationManager.getInstance().getAppName();
      if (null == title) { // l'application n'a pas de nom
         if (DeviceUtils.getPlatform() == Platform.ANDROID
               || activeWindow == null || !activeWindow.isFenetreCree())
            title = "";
         else
            title = activeWindow.getTitreFenetre();
      }
      return title;
   }


   /**
    * An answer of RESULT_CONFIRMED makes showMessage call the matching textual hook instead of
    * treating the answer as a button.
    */
   protected abstract int showCustomDialog(int messageType, String fullText, int buttons, FenetreOuvrable activeWindow);

   public abstract int copyFile(DialogFactory df, File source, File target);

   /**
    * Callers pass one id per label in itemIndices and return this method's result unchanged, so
    * the answer uses their id convention.
    */
   public abstract int showSelectionDialog(String message, WDObjet itemsValue,
                                           String[] itemLabels, int[] itemIndices,
                                           int i, int selectedIndex, int buttons, String buttonLabels,
                                           int defaultButtonIndex, int defaultButtonIndex2);

   public abstract int showChoiceDialog(String[] options);

   public abstract WDObjet getValueFromDialog(String title, WDObjet valueToEdit);

   public abstract WDDate askDate(WDDate defaultValue, String title);

   public abstract WDHeure askTime(WDHeure defaultValue, boolean showSeconds, String title);

   /**
    * Demande à l'utilisateur de saisir un texte.
    */
   public abstract String askText(DialogFactory parentPage, String title, String message, String defaultValue, String i0);

   public abstract String askTextEx(DialogFactory parentPage, String title, String i, String i0, String message, String defaultValue, int selStart);

   public abstract void reportError(ErrorReportJson errorReport);

   protected abstract void logOutput(String output);

   public abstract void showTimedMessage(String message, int delay);

   public abstract void showConfirm(String title, String message, String smsVibration);

   public abstract boolean showYesNoMessage(int mode, String text);

   public abstract String askFormattedText(DialogFactory dialogFactory, String message, String title, String defaultValue, String mask,
                                           String smsVibration, int isPassword);

   public abstract void printLine(String text);

   public abstract boolean showBoolMessage(String message, int applicationStopped);

   public abstract int showMessageResult(String text, int buttonStyle);

   protected abstract void printError(String text);

   protected abstract int showWarning(String text, int defaultButtonIndex);

   /**
    * XORs each char with one of five keys (54, 100, 43, 57, 59), chosen by position modulo 5. It
    * overwrites the array and interns the result.
    */
   private static String decodeString(final char[] chars) {
      final int length = chars.length;
      for (int i = 0; length > i; i++) {
         char ce = chars[i];
         int u = i % 5;
         ce ^= u == 0 ? 54 : u == 1 ? 100 : u == 2 ? 43 : u == 3 ? 57 : 59;
         chars[i] = ce;
      }
      return new String(chars).intern();
   }

   /**
    * A one-char input is XORed with 59 here, before decodeString runs.
    */
   private static char[] prepareChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 59;
      return chars;
   }
}
