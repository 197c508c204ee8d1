/*
 * Shows the framework's message boxes, confirmations, prompts, pickers and error reports as
 * Android dialogs. Each call builds its dialog on an activity and hands it to showDialog, which
 * blocks the calling thread through DialogWaiter until the dismiss listener releases that dialog's
 * wait id. Results come back through small mutable holders (WDEntier4, WDBooleen, one-element
 * arrays, ProgressListener): the click listeners write them and the caller reads them once
 * showDialog returns. When the app property at STRINGS[0] is true, showSelectionDialog and
 * showCustomDialog first try a project window. They use a native dialog only when that path
 * returns 65536.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.ProgressListener;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.PropertiesConfig;
import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateTimeConstants;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.DialogWaiter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.json.JsonParser;
import fr.pcsoft.wdjava.tree.ContainerNode;
import fr.pcsoft.wdjava.tree.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.text.MarkupChecker;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Every dialog shown here goes through showDialog with blocking set to true, so each public call
 * returns only after its dialog is dismissed.
 */
class WDMsgBoxManagerImpl extends MsgBoxManager
{
	/**
	 * reportError reads the boolean under this preference key to restore the checkbox, but only
	 * when the value under CLEF_EMAIL equals the current contact address.
	 */
	static final String CLEF_AFFICHAGE;
	/**
	 * Preference key for the contact address that the stored checkbox choice belongs to. It is
	 * package-visible, like CLEF_AFFICHAGE.
	 */
	static final String CLEF_EMAIL;
	/**
	 * Table of 33 texts addressed by index throughout the class. It holds message keys given to
	 * MessageFormatter, a marker that createDialog turns into a newline, a device brand, an
	 * argument for decodeBytesWith and field names of the dialog-window variant.
	 */
	private static final String[] STRINGS;

	static
	{
		// Each entry, the two keys included, is produced by prepareChars and then decode, so every
		// value is computed once at class load. The final fields must be assigned here because
		// they have no initializer.
		String[] strings = new String[33];
		CLEF_AFFICHAGE = decode(prepareChars(""));
		CLEF_EMAIL = decode(prepareChars(""));
		strings[0] = decode(prepareChars(""));
		strings[1] = decode(prepareChars(""));
		strings[2] = decode(prepareChars(""));
		strings[3] = decode(prepareChars(""));
		strings[4] = decode(prepareChars(""));
		strings[5] = decode(prepareChars(""));
		strings[6] = decode(prepareChars(""));
		strings[7] = decode(prepareChars(""));
		strings[8] = decode(prepareChars(""));
		strings[9] = decode(prepareChars(""));
		strings[10] = decode(prepareChars(""));
		strings[11] = decode(prepareChars(""));
		strings[12] = decode(prepareChars(""));
		strings[13] = decode(prepareChars(""));
		strings[14] = decode(prepareChars(""));
		strings[15] = decode(prepareChars(""));
		strings[16] = decode(prepareChars(""));
		strings[17] = decode(prepareChars(""));
		strings[18] = decode(prepareChars(""));
		strings[19] = decode(prepareChars(""));
		strings[20] = decode(prepareChars(""));
		strings[21] = decode(prepareChars(""));
		strings[22] = decode(prepareChars(""));
		strings[23] = decode(prepareChars(""));
		strings[24] = decode(prepareChars(""));
		strings[25] = decode(prepareChars(""));
		strings[26] = decode(prepareChars(""));
		strings[27] = decode(prepareChars(""));
		strings[28] = decode(prepareChars(""));
		strings[29] = decode(prepareChars(""));
		strings[30] = decode(prepareChars(""));
		strings[31] = decode(prepareChars(""));
		strings[32] = decode(prepareChars(""));
		STRINGS = strings;
	}

	/**
	 * Copies the text into a fresh char array. Only a one-character input has its character XORed
	 * with 7; empty or longer input passes through unchanged.
	 */
	private static char[] prepareChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}

	// Déchiffrement des chaînes par XOR sur une clé de 5 caractères
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char c = chars[index];
			// The key cycles every five positions: for example, index 7 gives 7 % 5 = 2, so that
			// character is XORed with 0x4A. The caller's array is rewritten in place.
			switch (index % 5)
			{
			case 0:
				chars[index] = (char)(c ^ 0x4C);
				break;
			case 1:
				chars[index] = (char)(c ^ 0x7D);
				break;
			case 2:
				chars[index] = (char)(c ^ 0x4A);
				break;
			case 3:
				chars[index] = (char)(c ^ 0x23);
				break;
			default:
				chars[index] = (char)(c ^ 0x7);
			}
		}
		// intern() makes equal decoded texts share a single instance.
		return new String(chars).intern();
	}

	/**
	 * DialogWaiter.prepare runs before the lookup. When no activity is found, or the one found is
	 * finishing, the blank activity is used so the dialog still has an owner.
	 */
	private static final Activity getCurrentActivity() {
		DialogWaiter.prepare();
		Activity localActivity = ActiviteUtils.getActivity(true);
		if ((localActivity == null) || (localActivity.isFinishing()))
			localActivity = WDActivite.BlankActivity.getBlankActivity();
		return localActivity;
	}

	@Override
	protected int showWarning(String msg, int mbType)
	{
		// Three-button prompt sharing one WDEntier4: the positive and negative listeners write
		// their own result and the neutral one stores 2. A dialog cancelled without any click
		// leaves the initial 0.
		AlertDialog localAlertDialog = createDialog(msg);
		WDEntier4 localWDEntier4 = new WDEntier4(0);
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[31], new String[0]), new ConfirmClickListener(this, localWDEntier4));
		localAlertDialog.setButton(-2, MessageFormatter.getMessage(STRINGS[30], new String[0]), new CancelClickListener(this, localWDEntier4));
		localAlertDialog.setButton(-3, MessageFormatter.getMessage(STRINGS[1], new String[0]), new ButtonIndexClickListener(this, localWDEntier4, 2));
		showDialog(localAlertDialog, true);
		return localWDEntier4.getInt();
	}

	@Override
	public int showMessageResult(String msg, int mbType)
	{
		// Same as showWarning without the neutral button, so the result is whatever one of the two
		// listeners writes, or 0 after a cancel.
		AlertDialog localAlertDialog = createDialog(msg);
		WDEntier4 localWDEntier4 = new WDEntier4(0);
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[31], new String[0]), new ConfirmClickListener(this, localWDEntier4));
		localAlertDialog.setButton(-2, MessageFormatter.getMessage(STRINGS[30], new String[0]), new CancelClickListener(this, localWDEntier4));
		showDialog(localAlertDialog, true);
		return localWDEntier4.getInt();
	}

	@Override
	public boolean showBoolMessage(String msg, int mbType)
	{
		AlertDialog localAlertDialog = createDialog(msg);
		// Starts false, so backing out of the cancelable dialog reads as the negative answer.
		WDBooleen localWDBooleen = new WDBooleen(false);
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[2], new String[0]), new TrueResultClickListener(this, localWDBooleen));
		localAlertDialog.setButton(-2, MessageFormatter.getMessage(STRINGS[1], new String[0]), new FalseResultClickListener(this, localWDBooleen));
		showDialog(localAlertDialog, true);
		return localWDBooleen.getBoolean();
	}

	@Override
	public void showTimedMessage(String msg, int ms)
	{
		printError(msg);
	}

	@Override
	public void printLine(String msg)
	{
		// Single-button message whose positive button only dismisses it. The call returns once the
		// dialog closes.
		AlertDialog localAlertDialog = createDialog(msg);
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[2], new String[0]), new DismissClickListener(this));
		showDialog(localAlertDialog, true);
	}

	@Override
	public void showConfirm(String sOuiHolder, String sNonHolder, String txt)
	{
		// The STRINGS[8] message is formatted with both holders as its arguments. The title set by
		// createDialog is then blanked, so only the alert icon and the text remain.
		AlertDialog localAlertDialog = createDialog(MessageFormatter.getMessage(STRINGS[8], new String[] { sOuiHolder, sNonHolder }));
		localAlertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
		localAlertDialog.setTitle("");
		localAlertDialog.setButton(-2, MessageFormatter.getMessage(STRINGS[11], new String[0]), new DismissClickListener(this));
		// Both buttons close the dialog, but the positive one uses DismissAndDisableListener
		// instead of the plain dismiss listener.
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[9], new String[0]), new DismissAndDisableListener(this));
		// The custom view is a horizontal row (orientation 0) holding a wrap-content TextView of
		// STRINGS[10] followed by txt. It is indented by the content margin plus the left indent.
		LinearLayout localLinearLayout = new LinearLayout(localAlertDialog.getContext());
		localLinearLayout.setPadding(DisplayUtils.CONTENT_MARGIN + DisplayUtils.LEFT_INDENT, DisplayUtils.DIALOG_PADDING, 0, 0);
		localLinearLayout.setOrientation(0);
		TextView localTextView = new TextView(localAlertDialog.getContext());
		localTextView.setText(STRINGS[10] + txt);
		localLinearLayout.addView(localTextView, new LinearLayout.LayoutParams(-2, -2));
		localAlertDialog.setView(localLinearLayout);
		showDialog(localAlertDialog, true);
	}

	@Override
	public WDObjet getValueFromDialog(String sHolder, WDObjet mappedObject)
	{
		return null;
	}

	@Override
	protected void logOutput(String paramString) {
		printError(paramString);
	}

	@Override
	protected final int showCustomDialog(int code, String message, int options, FenetreOuvrable fenetreSource) {
		// The window path runs only when the application property at STRINGS[0] is true. Every
		// path that opens no window returns 65536.
		if (PropertiesConfig.getBoolean(PropertyScope.APP, STRINGS[0], false)) {
			if (fenetreSource == null) {
				// A missing source window defaults to the current window, which is used only to
				// compute the default title.
				fenetreSource = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
			}
			FenetreOuvrable fenetreCourante = WDAppelContexte.getContexte().getFenetreCourante();
			// Stops the message window from being opened again from inside itself.
			if (fenetreCourante != null && fenetreCourante.getNomFenetre().equals(MsgBoxManager.MESSAGE_WINDOW_NAME)) {
				return 65536;
			}
			WDFenetre formContainer = (WDFenetre) WDAppelContexte.getContexte().getProjet().getFenetre(MsgBoxManager.MESSAGE_WINDOW_NAME);
			if (formContainer != null) {
				String titre = MsgBoxManager.getInstance().getDefaultTitle(fenetreSource);
				// The listener is attached before the modal open call. The window's return value
				// is read after that call returns.
				formContainer.ajouterEcouteurFenetre(new MessageWindowListener(this));
				formContainer.ouvre(WindowMode.MODALE,
						new WDObjet[]{new WDChaine(titre), new WDChaine(message), new WDEntier4(code), new WDEntier4(options)});
				return formContainer.getValeurRenvoyee().getInt();
			}
		}
		return 65536;
	}

	@Override
	protected void printError(String msg)
	{
		// The same single-button dialog as printLine. showTimedMessage and logOutput also end up
		// here.
		AlertDialog localAlertDialog = createDialog(msg);
		localAlertDialog.setButton(-1, MessageFormatter.getMessage(STRINGS[2], new String[0]), new DismissClickListener(this));
		showDialog(localAlertDialog, true);
	}

	@Override
	public WDHeure askTime(WDHeure initial, boolean is24h, String title)
	{
		// A null initial time falls back to a new WDHeure, whose hour and minute seed the picker.
		if (initial == null) {
			initial = new WDHeure();
		}
		// One-element holder written by TimeSetListener. It stays null unless that listener stores
		// a time before the dialog closes.
		WDHeure[] arrayOfWDHeure = new WDHeure[1];
		showDialog(new TitledTimePickerDialog(this, ActiviteUtils.getCurrentActivity(), new TimeSetListener(this, arrayOfWDHeure), initial.getHours(), initial.getMinutes(), is24h, title), true);
		return arrayOfWDHeure[0];
	}

	@Override
	public WDDate askDate(WDDate initial, String title)
	{
		if (initial == null) {
			initial = new WDDate();
		}
		WDDate[] arrayOfWDDate = new WDDate[1];
		// The month is lowered by one because the Android date picker counts months from 0. For
		// example, WDDate month 3 is passed as 2.
		showDialog(new TitledDatePickerDialog(this, ActiviteUtils.getCurrentActivity(), new DateSetListener(this, arrayOfWDDate), initial.getYear(), initial.getMonth() - 1, initial.getDay(), title), true);
		return arrayOfWDDate[0];
	}

	@Override
	public int showChoiceDialog(String[] options)
	{
		// Returns -1 when the list is dismissed before ChoiceClickListener stores an index.
		int[] arrInt = { -1 };
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(ActiviteUtils.getCurrentActivity());
		localBuilder.setItems(options, new ChoiceClickListener(this, arrInt));
		showDialog(localBuilder.create(), true);
		return arrInt[0];
	}

	@Override
	public boolean showYesNoMessage(int paramInt, String paramString)
	{
		// The result starts as true. Only the cancel listener given to the error dialog receives
		// the holder.
		ProgressListener<Boolean> result = new ProgressListener<>();
		result.setValue(Boolean.TRUE);
		// A null dialog from GoogleApiAvailability yields false, and nothing is shown.
		Dialog localDialog = GoogleApiAvailability.getInstance().getErrorDialog(getCurrentActivity(), paramInt, 0, new ErrorDialogCancelListener(this, result));
		if (localDialog == null)
		{
			return false;
		}
		showDialog(localDialog, true);
		return result.getValue();
	}

	@Override
	public int showSelectionDialog(String title, WDObjet promptObj, String[] buttons, int[] buttonCodes, int defaultButtonIndex, int cancelButtonIndex, int iconKind, String iconPath, int flags, int dialogResourceId)
	{
		// Adapter type icône
		switch(iconKind) {
			// Kinds 1, 2 and 3 become 32, 48 and 64. Any other value passes through unchanged, and
			// only such values later allow iconPath to be used.
			case 1 :
				iconKind = 32;
				break;
			case 2 :
				iconKind = 48;
				break;
			case 3 :
				iconKind = 64;
				break;
		}

		// Vérifier si on a à faire à une fenêtre
		int returnCode = showMessageBoxInWindow(dialogResourceId, title, buttons, buttonCodes, defaultButtonIndex, cancelButtonIndex, iconKind, iconPath, promptObj);
		// A value other than 65536 means the dialog window handled the request and already copied
		// the value back into promptObj, so its code is returned as is.
		if(returnCode!=65536)
			return returnCode;

		// On ne passe sur cette partie du code que si aucun fichier de dialogue n'est disponible ou si le mode fenêtre est désactivé
		WDEntier4 resultEntier = new WDEntier4(0);
		// From here on, the title argument becomes the message body of a native dialog.
		AlertDialog dialog = createDialog(title);
		String valString = "";

		// Afficher l'icône personnalisée si besoin
		if ((iconKind != 32) && (iconKind != 48) && (iconKind != 64) && (iconPath != null) && (!iconPath.equals(""))) {
			// A custom icon is used only for kinds other than 32, 48 and 64 with a non-empty path.
			// A failed load keeps the default icon.
			Drawable customIconDrawable = DrawableLoader.loadDrawable(iconPath);
			if (customIconDrawable != null) {
				dialog.setIcon(customIconDrawable);
			}
		}

		// Formater les libellés des boutons
		for (int i = 0; i < buttons.length; i++) {
			// Each label is reformatted by StringUtils.formatLabel and written back into the
			// caller's array.
			StringBuffer sbTemp = new StringBuffer();
			StringUtils.formatLabel(buttons[i].toString(), sbTemp);
			buttons[i] = sbTemp.toString();
		}

		// Bit 1 of flags switches placement to defaultButtonIndex and cancelButtonIndex.
		// AlertDialog has three button slots, so at most three buttons are added.
		boolean hasCustomOrder = (flags & 1) > 0;
		int maxButtonCount = Math.min(3, buttons.length);
		for (int i = 0; i < maxButtonCount; i++) {
			int buttonType = DialogInterface.BUTTON_NEUTRAL;
			if (!hasCustomOrder) {
				// Choisir le bon bouton de la boite de msg
				boolean isThemedDialog = DeviceUtils.isVersionAtLeast(AndroidVersion.ICE_CREAM_SANDWICH);
				// Themed placement needs ICE_CREAM_SANDWICH or later and a current window with a
				// positive theme id. Before JELLY_BEAN, devices whose brand matches STRINGS[32]
				// are treated as unthemed.
				WDFenetre wdFenetre = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
				if (wdFenetre == null || wdFenetre.getIdThemeActivity() <= 0) {
					isThemedDialog = false;
				}
				if (!DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN) && Build.BRAND.equalsIgnoreCase(STRINGS[32]))
				{
					isThemedDialog = false;
				}

				// Avec un thème, l'ordre des boutons positif et négatif est inversé
				if (isThemedDialog) {
					// Trace without a theme: three buttons give POSITIVE, NEUTRAL, NEGATIVE; two
					// give POSITIVE, NEGATIVE; one gives POSITIVE. With a theme, POSITIVE and
					// NEGATIVE swap places.
					if (i == 0) {
						buttonType = DialogInterface.BUTTON_NEGATIVE;
					} else if (i != 1 ? i == 2 : maxButtonCount <= 2) {
						buttonType = DialogInterface.BUTTON_POSITIVE;
					}
				}
				else {
					if (i == 0) {
						buttonType = DialogInterface.BUTTON_POSITIVE;
					} else if (i != 1 ? i == 2 : maxButtonCount <= 2) {
						buttonType = DialogInterface.BUTTON_NEGATIVE;
					}
				}
			}
			else {
				// With custom order, the default index takes POSITIVE, the cancel index takes
				// NEGATIVE and every other button takes NEUTRAL.
				if (i == defaultButtonIndex) {
					buttonType = DialogInterface.BUTTON_POSITIVE;
				} else if (i == cancelButtonIndex) {
					buttonType = DialogInterface.BUTTON_NEGATIVE;
				} else {
					buttonType = DialogInterface.BUTTON_NEUTRAL;
				}
			}
			// A button with no matching entry in buttonCodes reports 0.
			int i2 = i < buttonCodes.length ? buttonCodes[i] : 0;
			// The cancel button's code is stored before showing, so cancelling without a click
			// returns it. If no button is the cancel one, the result stays 0.
			if (i == cancelButtonIndex) {
				resultEntier.setValeur(i2);
			}
			dialog.setButton(buttonType, buttons[i], new ButtonIndexClickListener(this, resultEntier, i2));
		}

		EditText editText;
		boolean isMultiLine;
		// With promptObj, a single EditText is added, prefilled with its string and fully selected
		// when it gains focus.
		if (promptObj != null) {
			LinearLayout localLinearLayout = new LinearLayout(dialog.getContext());
			localLinearLayout.setOrientation(0);
			editText = new EditText(dialog.getContext());
			editText.setSelectAllOnFocus(true);
			String txtValToPrint = promptObj.getString();
			// Text containing the STRINGS[3] marker keeps several lines; anything else becomes
			// single-line.
			isMultiLine = txtValToPrint.indexOf(STRINGS[3]) >= 0;
			if (!isMultiLine) {
				editText.setSingleLine();
			}
			editText.setText(txtValToPrint);
			NumericAccessor wdObjetNumerique = promptObj.checkType(NumericAccessor.class);
			if (wdObjetNumerique != null) {
				// Numeric values get a signed number keyboard. Only numbers that are not WDEntier4
				// add the decimal flag, so a WDEntier4 prompt allows no decimal point.
				boolean isDecimal = promptObj.checkType(WDEntier4.class) == null;
				int rawInputType = (isDecimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0) | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				editText.setRawInputType(rawInputType);
			}
			// Full width and wrap-content height (-1, -2), with the dialog content margins.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
			localLayoutParams.setMargins(DisplayUtils.CONTENT_MARGIN, DisplayUtils.CONTENT_MARGIN_TOP, DisplayUtils.CONTENT_MARGIN_RIGHT, DisplayUtils.CONTENT_MARGIN);
			localLinearLayout.addView(editText, localLayoutParams);
			dialog.setView(localLinearLayout);
		}
		else {
			editText = null;
			isMultiLine = false;
		}

		// Afficher message
		showDialog(dialog, true);

		// Read only after showDialog returns, when either a click listener has written its code or
		// the preset cancel code still stands.
		int result = resultEntier.getInt();
		if (promptObj != null) {
			// La valeur saisie n'est reprise que si le bouton par défaut a été choisi
			for (int i = 0; i < maxButtonCount; i++) {
				if (buttonCodes[i] == result && i == defaultButtonIndex) {
					if (editText != null) {
						valString = editText.getText().toString();
					}
					if (isMultiLine) {
						// Multi-line input goes through convertLineBreaks before it is stored.
						promptObj.setValeur(StringUtils.convertLineBreaks(valString));
					} else {
						promptObj.setValeur(valString);
					}
					break;
				}
			}

			// Si le focus n'est pas sur une zone de saisie, rendre la main
			Activity curActivity = ActiviteUtils.getCurrentActivity();
			// Hides the keyboard opened for the prompt unless focus now sits on another EditText.
			if(curActivity!=null) {
				View focus = curActivity.getCurrentFocus();
				if( (focus==null) || (!(focus instanceof EditText))) {
					ViewUtils.hideKeyboard();
				}
			}
		}

		// Retourner résultat
		return result;
	}

	@Override
	public void reportError(ErrorReportJson err)
	{
		// Built on the resolved activity and made non-cancelable, so the back key does not close
		// it.
		android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getCurrentActivity()).create();
		Context context = dialog.getContext();

		// The application name fills the STRINGS[7] message and is also passed to the send
		// listener.
		String s1 = ApplicationManager.getInstance().getAppName();

		dialog.setMessage(MessageFormatter.getMessage(STRINGS[7], new String[] { s1 }));
		dialog.setCancelable(false);

		int margin = DisplayUtils.DIALOG_PADDING;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(margin + DisplayUtils.LEFT_INDENT, margin, 0, 0);
		linearLayout.setOrientation(0);

		CheckBox checkBox = new CheckBox(context);
		linearLayout.addView(checkBox, new android.widget.LinearLayout.LayoutParams(-2, -2));

		ApplicationManager applicationManager = ApplicationManager.getInstance();
		SharedPreferences sharedPreferences = applicationManager.getPreferences();

		String s4 = applicationManager.getContactInfo().getAdresseEmail();
		// The stored checkbox state is reused only if it was saved for the same contact address.
		// Otherwise the box starts checked whenever an address is set.
		if (sharedPreferences.contains(CLEF_AFFICHAGE) && s4.equals(sharedPreferences.getString(CLEF_EMAIL, "")))
		{
			checkBox.setChecked(sharedPreferences.getBoolean(CLEF_AFFICHAGE, false));
		}
		else
		{
			boolean empty = StringUtils.isEmpty(s4);
			checkBox.setChecked(!empty);
		}

		String message = MessageFormatter.getMessage(STRINGS[6], new String[0]);
		String sCliqueICI = MessageFormatter.getMessage(STRINGS[5], new String[0]);
		String sCliqueICIJoker = STRINGS[4];

		// Remplacer le joker par le texte du lien
		int index = message.indexOf(sCliqueICIJoker);
		// The joker is replaced by the link text, and the span covers exactly that text. For
		// message "A XX B", joker "XX" and link "here", the result is "A here B" with the span
		// from index 2 to 6.
		String s6 = message.substring(0, index) + sCliqueICI + message.substring(sCliqueICIJoker.length() + index);
		SpannableString spannableString = new SpannableString(s6);
		spannableString.setSpan(new ErrorReportLinkSpan(this, err, context), index, sCliqueICI.length() + index, 33);
		TextView valText = new TextView(context);
		// LinkMovementMethod makes the span respond to taps. Without it, ErrorReportLinkSpan would
		// never receive a click.
		valText.setMovementMethod(LinkMovementMethod.getInstance());
		valText.setText(spannableString);
		linearLayout.addView(valText, new android.widget.LinearLayout.LayoutParams(-2, -2));

		dialog.setView(linearLayout);

		// The only button hands the checkbox, report, address, application name and dialog to
		// ReportSendClickListener.
		dialog.setButton(-1, MessageFormatter.getMessage(STRINGS[2], new String[0]), new ReportSendClickListener(this, checkBox, err, s4, s1, dialog));
		showDialog(dialog, true);
	}

	private AlertDialog createDialog(String message)
	{
		// Occurrences of STRINGS[3] become real newlines before display.
		String str = StringUtils.replace(message, STRINGS[3], "\n");

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(getCurrentActivity());
		WDFenetre localWDFenetre = (WDFenetre)WDAppelContexte.getContexte().getFenetreCourante();
		if(localWDFenetre!=null)
		{
			// An empty default title is replaced by a single space so that a non-empty title is
			// still set. A title containing markup is rendered as styled text.
			String sTitre = getDefaultTitle(localWDFenetre);
			if(sTitre.equals(""))
			{
				sTitre = " ";
			}
			localBuilder.setTitle(MarkupChecker.containsMarkup(sTitre) ? TextHelper.toStyledText(sTitre) : sTitre);
		}

		// Messages shorter than 15 characters go through StringUtils.pad with width 15 and a
		// space. For example, a 2-character text is padded, while a 20-character one is shown
		// unchanged.
		localBuilder.setMessage(str.length() < 15 ? StringUtils.pad(str, 15, " ") : str);
		localBuilder.setCancelable(true);
		return localBuilder.create();
	}

	private void finishBlankActivity(Context context)
	{
		// Finishes the blank fallback activity only when the context is that activity, either
		// directly or as the base of a ContextWrapper. Null and other contexts are left alone.
		if (context == null) {
			return;
		}
		if (context instanceof WDActivite.BlankActivity || context instanceof ContextWrapper
				&& ((ContextWrapper) context).getBaseContext() instanceof WDActivite.BlankActivity) {
			WDActivite.BlankActivity.finishInstance();
		}
	}

	/**
	 * Static bridge that forwards to the private finishBlankActivity of the given instance.
	 */
	static void closeBlankActivity(WDMsgBoxManagerImpl impl, Context context)
	{
		impl.finishBlankActivity(context);
	}

	private void showDialog(Dialog dialog, boolean blocking)
	{
		// The wait id travels to DismissMessageListener in a one-element array, so the dismissal
		// releases exactly this wait.
		int[] arrIntLock = { DialogWaiter.nextWaitId() };

		// The dismiss listener is attached before show, so it is in place for any dismissal.
		dialog.setOnDismissListener(new DismissMessageListener(this, dialog, blocking, arrIntLock));

		ContainerNode monitor = null;
		// With telemetry enabled, the current window's monitor is started for a blocking dialog
		// and stopped once the wait ends.
		if ((blocking) && (WDTelemetrie.getInstance().isEnabled()))
		{
			WDFenetre wdFenetre = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
			if (wdFenetre != null)
			{
				monitor = wdFenetre.getMonitor();
			}
			if (monitor != null) {
				monitor.startAll();
			}
		}
		dialog.show();

		if (blocking)
		{
			// Blocks the caller until the wait id is released. Callers then read their result
			// holders.
			DialogWaiter.waitFor(0L, arrIntLock[0], 3, null);
			if (monitor != null)
				monitor.stopAll();
		}
	}

	/**
	 * Returns 65536 when the property at STRINGS[0] is off, when the current window is the dialog
	 * window itself, or when the project has no such window. Otherwise it opens that window
	 * modally and returns its return value.
	 */
	public int showMessageBoxInWindow(int dialogResourceId, String msgContent, String[] buttons, int[] buttonCodes, int defaultButtonIndex, int cancelButtonIndex, int iconKind, String iconPath, WDObjet customObject)
	{
		if(PropertiesConfig.getBoolean(PropertyScope.APP, STRINGS[0], false))
		{
			// Ne pas rouvrir la fenêtre de dialogue depuis elle-même
			FenetreOuvrable pageOwner = WDAppelContexte.getContexte().getFenetreCourante();
			if((pageOwner!=null) && (pageOwner.getNomFenetre().equals(MsgBoxManager.DIALOG_WINDOW_NAME)))
			{
				return 65536;
			}
			else
			{
				WDProjet wdProjet = WDAppelContexte.getContexte().getProjet();
				WDFenetre windowStyle = (WDFenetre)wdProjet.getFenetre(MsgBoxManager.DIALOG_WINDOW_NAME);
				if(windowStyle!=null)
				{
					WDVariant jsonValues = null;

					// A positive resource id names a raw resource. Its bytes are read in full,
					// decoded through decodeBytesWith with STRINGS[20] and parsed into the
					// variant. Any failure is logged, and the structure is then built in code
					// instead.
					if (dialogResourceId > 0) {
						try {
							jsonValues = new WDVariant();
							InputStream stream = ApplicationManager.getInstance().getResources().openRawResource(dialogResourceId);
							JsonParser jsonParser = new JsonParser(DataConversions.decodeBytesWith(StreamUtils.readAllBytes(stream), STRINGS[20]));
							jsonParser.parseInto(jsonValues);
						}
						catch (Exception e) {
							DebugChecks.logError(STRINGS[16], e);
							jsonValues = null;
						}
					}

					// Le fichier de dialogue n'existe pas ou n'a pu pas être correctement chargé
					// on le simule par programmation
					if(jsonValues==null) {
						// The structure built in code holds the message, the default and cancel
						// indexes converted by toOneBased, the icon kind and a button list keyed
						// from 1. Each button entry has a label and a code.
						jsonValues = new WDVariant();

						jsonValues.get(STRINGS[27]).setValeur(msgContent);

						jsonValues.get(STRINGS[29]).setValeur(DataConversions.toOneBased(defaultButtonIndex));

						jsonValues.get(STRINGS[22]).setValeur(DataConversions.toOneBased(cancelButtonIndex));

						jsonValues.get(STRINGS[19]).setValeur(iconKind);

						try {
							for(int i = 0;i< buttons.length;i++) {
								jsonValues.get(STRINGS[26]).get(i+1).get(STRINGS[24]).setValeur(buttons[i]);
								jsonValues.get(STRINGS[26]).get(i+1).get(STRINGS[18]).setValeur(buttonCodes[i]);
							}
						}
						catch (Exception e) {
							throw e;
						}

						// Renseigner valeur de retour
						if(customObject!=null)
						{
							// For a prompt, the value sub-object gets three fixed settings and
							// then the value itself.
							try {
								jsonValues.get(STRINGS[15]).get(STRINGS[13]).setValeur(0);
								jsonValues.get(STRINGS[15]).get(STRINGS[19]).setValeur(0);
								jsonValues.get(STRINGS[15]).get(STRINGS[23]).setValeur(1);
								jsonValues.get(STRINGS[15]).get(STRINGS[12]).setValeur(customObject);
							}
							catch (Exception e) {
								throw e;
							}
						}
					}
					// Le fichier existe, renseigner juste le type dynamique avec la valeur
					else {
						// With a loaded resource, only the value is written. When there is no
						// prompt, the value sub-object is reset with razVariable.
						if (customObject != null) {
							try {
								jsonValues.get(STRINGS[15]).get(STRINGS[12]).setValeur(customObject);
							}
							catch (Exception e) {
								throw e;
							}
						} else {
							jsonValues.get(STRINGS[15]).razVariable();
						}
					}

					// Renseigner le titre
					jsonValues.get(STRINGS[25]).setValeur(getDefaultTitle(pageOwner));

					// Renseigner type
					if (customObject != null) {
						// The title is set on both paths. Type codes are 5 for WDBooleen and 1 for
						// other numerics; variable type 24 gives 2 and 25 gives 3, each with a
						// getOptionLinguistique entry and STRINGS[14] or STRINGS[21]. The boolean
						// test runs first, and other types leave the code unset.
						if (customObject.checkType(WDBooleen.class) != null) {
							try {
								jsonValues.get(STRINGS[15]).get(STRINGS[19]).setValeur(5);
							}
							catch (Exception e) {
								throw e;
							}
						} else if (customObject.checkType(NumericAccessor.class) != null) {
							try {
								jsonValues.get(STRINGS[15]).get(STRINGS[19]).setValeur(1);
							}
							catch (Exception e) {
								throw e;
							}
						} else {
							DateTimeConstants d = customObject.checkType(DateTimeConstants.class);
							if (d != null) {
								try {
									int type = ((WDObjet) d).getTypeVar();
									switch (type) {
										case 24 :
											jsonValues.get(STRINGS[15]).get(STRINGS[19]).setValeur(2);
											jsonValues.get(STRINGS[15]).get(STRINGS[28]).setValeur(wdProjet.getOptionLinguistique(0, 0).toString());
											jsonValues.get(STRINGS[15]).get(STRINGS[17]).setValeur(STRINGS[14]);
											break;
										case 25 :
											jsonValues.get(STRINGS[15]).get(STRINGS[19]).setValeur(3);
											jsonValues.get(STRINGS[15]).get(STRINGS[28]).setValeur(wdProjet.getOptionLinguistique(1, 0).toString());
											jsonValues.get(STRINGS[15]).get(STRINGS[17]).setValeur(STRINGS[21]);
											break;
									}
								}
								catch (Exception e) {
									throw e;
								}
							}
						}
					}

					// Lancer la fenêtre modale
					try {
						// The variant is the window's sole argument. After the modal call,
						// whatever its value sub-object holds is copied back into customObject.
						windowStyle.ouvre(WindowMode.MODALE, new WDObjet[]{jsonValues});
						// Renvoyer code retour et valeur programmation dynamique
						if(customObject!=null) {
							customObject.setValeur(jsonValues.get(STRINGS[15]).get(STRINGS[12]));
						}
					}
					catch (Exception e) {
						throw e;
					}
					// The window's return value is what the caller receives as the button code.
					return windowStyle.getValeurRenvoyee().getInt();
				}
			}
		}
		return 65536;
	}

	@Override
	public int copyFile(DialogFactory sourceApplication, File argSourcePath, File targetPath)
	{
		return 1;
	}

	@Override
	public String askText(DialogFactory sourceApplication, String argTitle, String argText, String argHolderText, String targetPath) {
		return null;
	}

	@Override
	public String askTextEx(DialogFactory sourceApplication, String argTitle, String argText, String argHolderText, String targetPath, String charsToRemove, int elementFormating) {
		return null;
	}

	@Override
	public String askFormattedText(DialogFactory sourceApplication, String argTitle, String argText, String argHolderText, String targetPath, String charsToRemove, int elementFormating)
	{
		return null;
	}
}
