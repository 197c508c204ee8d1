/*
 * Static helpers that either build formatting strings from templates in the strings table or drive
 * device and UI actions. The formatting builders (colour, font, link, size) fill a template with
 * StringUtils.format and wrap it in a WDChaine without opening any context. The methods that act
 * on controls, the keyboard, the progress gauge, URLs or files first open a WDContexte named by a
 * table entry, then release it in a finally block, so the context is closed even when the action
 * throws. The shorter overloads forward fixed default arguments to the fullest variant.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.utils.MessageOverlay;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.BinaryEncoder;
import fr.pcsoft.wdjava.crypto.HashUtils;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.net.HtmlUtils;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.WDChampWL;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTableBase;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.dessin.ImageProvider;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.text.RichTextUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDAPIDivers extends WDAPIDivers_Commun {
	/**
	 * Built once at class load by passing each entry through stringToKeyChars and then
	 * decodeString. The methods below pick templates and context names by fixed index from 0 to
	 * 27, so the 28 entries must keep their order.
	 */
	private static final String		strings[]		= {
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars("")),
			decodeString(stringToKeyChars("")), decodeString(stringToKeyChars(""))
	};

	public static final void fenAttenteDebut(final String sLibelle) {
		// The context is opened before the overlay call and released in finally, so a failing show
		// never leaves it open.
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[7]);
		try {
			MessageOverlay.show2(sLibelle);
		}
		finally {
			contextePrincipal.release();
		}
	}

	public static final void fenAttenteFin() {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[25]);
		try {
			MessageOverlay.hide2();
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Reads the scroll position of the control resolved from wdobjet. A bitsDirection of 1 passes
	 * true to getScrollPosition and any other value passes false. A negative raw position such as
	 * -1 becomes 0 and does not go through fromScrollValue.
	 */
	public static final WDEntier4 ascenseurPosition(final WDObjet wdobjet, final int bitsDirection) {
		WDContexte contextePrincipal = ContextManager.openContextFlags(strings[6], 4);
		try {
			ChampAnchorable c = findControl(wdobjet, 1, ChampAnchorable.class);
			int i = c.getScrollPosition(bitsDirection == 1);
			return new WDEntier4(i >= 0 ? DataConversions.fromScrollValue(i) : 0);
		}
		catch (IllegalArgumentException e) {
			throw e;
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Forwards -1 for both the browse position and the options.
	 */
	public static WDObjet champClone(WDObjet wdobjet, String sNomDuChamp) {
		return champClone(wdobjet, sNomDuChamp, -1, -1);
	}

	/**
	 * Answers true whenever the show or hide call returns, so failures can only surface as
	 * exceptions.
	 */
	public static WDBooleen clavierVisible(boolean bAfficher) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[16]);
		try {
			if (bAfficher) {
				ViewUtils.showKeyboard();
			}
			else {
				ViewUtils.hideKeyboard();
			}
			return new WDBooleen(true);
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Looks up a one-character code for the colour. When that code is 4, the colour goes through
	 * toAndroidColor and its red, green and blue values fill the three placeholders of
	 * strings[18]. Any other code is appended directly after strings[17].
	 */
	public static final WDChaine gStylo(int idCouleur) {
		char c = RichTextUtils.getPredefinedColorCode(idCouleur);
		if (c == 4) {
			int nCouleur = ColorConverter.toAndroidColor(idCouleur);
			return new WDChaine(
					StringUtils.format(
							strings[18],
							new String[] {
									String.valueOf(ColorConverter.getRed(nCouleur)), String.valueOf(ColorConverter.getGreen(nCouleur)), String.valueOf(ColorConverter.getBlue(nCouleur))
							}));
		}
		return new WDChaine(strings[17] + c);
	}

	/**
	 * A value that checkType accepts as an ImageProvider is rendered and exported. Any other value
	 * is formatted as text into strings[21]. A missing render or any exception yields an empty
	 * string, and an exception is first reported to DebugChecks.
	 */
	public static final WDChaine gImage(WDObjet wdobjet) {
		ImageProvider imagesource = (ImageProvider) wdobjet.checkType(ImageProvider.class);
		if (imagesource != null) {
			try {
				Painter painter = imagesource.getRenderedImage();
				if (painter == null) {
					return new WDChaine();
				}
				// Passes 100, 0 and strings[20] to the export. The same bytes then feed both the
				// HashUtils.hash call (argument 17) and the second placeholder of strings[22].
				byte imageData[] = painter.exportImage(100, 0, strings[20]);
				byte encodedData[] = HashUtils.hash(imageData, 17, null);
				return new WDChaine(
						StringUtils.format(
								strings[22],
								new String[] {
										BinaryEncoder.encode(encodedData, 0, 1024), BinaryEncoder.encode(imageData, 0, 1024)
								}));
			}
			catch (Exception exception) {
				DebugChecks.reportException(exception);
			}
			return new WDChaine();

		}
		return new WDChaine(StringUtils.format(strings[21], new String[] {
			wdobjet.getString()
		}));
	}

	/**
	 * Converts nPosition with toScrollValue before setting it. The position returned by
	 * setScrollPosition is mapped back as in the getter, so a negative result gives 0.
	 */
	public static final WDEntier4 ascenseurPosition(WDObjet wdobjet, final int bitsDirection, final int nPosition) {
		WDContexte contextePrincipal = ContextManager.openContextFlags(strings[6], 4);
		try {
			ChampAnchorable c = findControl(wdobjet, 1, ChampAnchorable.class);
			int i = c.setScrollPosition(bitsDirection == 1, DataConversions.toScrollValue(nPosition));
			return new WDEntier4(i >= 0 ? DataConversions.fromScrollValue(i) : 0);
		}
		catch (IllegalArgumentException e) {
			throw e;
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Shows the gauge on the current window and does nothing when there is none. The callee
	 * receives an empty label, then nAvance, then nPourCent, in that order.
	 */
	public static void jauge(final int nPourCent, final int nAvance) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[8]);
		try {
			ParentWindow parentCtrl = (ParentWindow) contextePrincipal.getFenetreCourante();
			if (parentCtrl != null) {
				try {
					parentCtrl.afficherJauge("", nAvance, nPourCent);
				}
				catch (IllegalArgumentException e) {
					throw e;
				}
			}
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Defaults nIconeSuivantEtat to 0.
	 */
	public static final WDChaine gLienCliquable(String sLibelle, Callbackable eventProc,
			String sInfoBulle) {
		return gLienCliquable(sLibelle, eventProc, sInfoBulle, 0);
	}

	public static final void navigateurLanceAppli(String s) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[9]);
		try {
			HtmlUtils.openUrl(s);
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Opens the path through IntentHelper.viewPath. A WDException2 is not propagated but becomes a
	 * WLanguage error carrying its message.
	 */
	public static final void appliOuvreFiche(String sFichier, int bitsOptions) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[5]);
		try {
			IntentHelper.viewPath(sFichier);
		}
		catch (WDException2 e) {
			WDErreurManager.raiseError(e.getMessage());
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Same scheme as gStylo, using strings[23] and strings[24]. For example, a colour whose code
	 * is 4 has its three components formatted into strings[24].
	 */
	public static final WDChaine gFond(int idCouleur) {
		char c = RichTextUtils.getPredefinedColorCode(idCouleur);
		if (c == 4) {
			int nCouleur = ColorConverter.toAndroidColor(idCouleur);
			return new WDChaine(
					StringUtils.format(
							strings[24],
							new String[] {
									String.valueOf(ColorConverter.getRed(nCouleur)), String.valueOf(ColorConverter.getGreen(nCouleur)), String.valueOf(ColorConverter.getBlue(nCouleur))
							}));
		}
		return new WDChaine(strings[23] + c);
	}

	/**
	 * A non-zero nStyle selects strings[3] and zero selects strings[4]. Both templates receive the
	 * font name and the style as text, so gPolice(name) formats strings[4] with "0".
	 */
	public static final WDChaine gPolice(String sNomPolice, int nStyle) {
		String s;
		if (nStyle != 0) {
			s = strings[3];
		}
		else {
			s = strings[4];
		}
		return new WDChaine(StringUtils.format(s, new String[] {
				sNomPolice, String.valueOf(nStyle)
		}));
	}

	/**
	 * Uses 100 for nAvance, so jauge(40) passes 100 and then 40 to afficherJauge.
	 */
	public static void jauge(int nPourCent) {
		jauge(nPourCent, 100);
	}

	/**
	 * Passes a null file name, which reaches IntentHelper.viewPath through the two-argument
	 * variant with options 0.
	 */
	public static final void appliOuvreFiche() {
		appliOuvreFiche(null);
	}

	/**
	 * Hides the gauge under the same context name, strings[8], as the showing variant. Again, a
	 * missing current window means no action.
	 */
	public static void jauge() {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[8]);
		try {
			ParentWindow parentCtrl = (ParentWindow) contextePrincipal.getFenetreCourante();
			if (parentCtrl != null) {
				try {
					parentCtrl.masquerJauge();
				}
				catch (IllegalArgumentException e) {
					throw e;
				}
			}
		}
		finally {
			contextePrincipal.release();
		}
	}

	public static WDObjet champClone(WDObjet wdobjet, String sNomDuChamp, int nPositionDParcours,
			int bitsOptions) {
		WDContexte contextePrincipal = ContextManager.openContextFlags(strings[14], 5);
		try {
			ChampObjet objet = findControl(wdobjet, 1, ChampObjet.class);
			ChampObjet clone;
			// A real control clones itself using the name, position and options. A table column
			// clones from the name only. Anything else ends with a WDChampWL wrapping null, after
			// an error is raised if the object lies inside an IWDEtat parent.
			if (objet.isChamp()) {
				clone = ((ChampAnchorable) objet).clonerChamp(sNomDuChamp, nPositionDParcours, bitsOptions);
			}
			else if (objet instanceof ColonneTableBase) {
				clone = (ChampObjet) ((ColonneTableBase) objet).cloneColumn(sNomDuChamp);
			}
			else {
				if (objet.getParentOfType(IWDEtat.class) != null) {
					WDErreurManager.raiseError(MessageFormatter.format(strings[15], new String[0]));
				}
				clone = null;
			}
			return new WDChampWL(clone);
		}
		catch (IllegalArgumentException e) {
			WDErreurManager.raiseError(e.getMessage());
			return null;
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * True selects strings[11] and false selects strings[10]. The no-argument overload passes
	 * true.
	 */
	public static final WDChaine gPoliceGras(boolean isEnabled) {
		String characters;
		if (isEnabled) {
			characters = strings[11];
		}
		else {
			characters = strings[10];
		}
		return new WDChaine(characters);
	}

	/**
	 * True selects strings[26] and false selects strings[27]. The no-argument overload passes
	 * true.
	 */
	public static final WDChaine gPoliceSoulignee(boolean isEnabled) {
		String characters;
		if (isEnabled) {
			characters = strings[26];
		}
		else {
			characters = strings[27];
		}
		return new WDChaine(characters);
	}

	/**
	 * Converts editor units to pixels through DisplayUtils with argument 2. The reverse conversion
	 * below passes 1.
	 */
	public static final WDEntier4 coordonneeEditeurVersEcran(int coordEditeur) {
		return new WDEntier4(DisplayUtils.unitToPxIntDefault(coordEditeur, 2));
	}

	/**
	 * Buckets the screen diagonal in inches: under 2 gives 1, under 7 gives 2, under 13 gives 3,
	 * and anything else gives 4. A 10.1-inch screen fails the first two tests and lands in 3.
	 * Exactly 7 also lands in 3, because every bound is exclusive.
	 */
	public static final WDObjet typeEcran() {
		double dTailleUneDiagonale = DisplayUtils.getScreenDiagonalInches();
		int nType;
		if (dTailleUneDiagonale < 2) {
			nType = 1;
		}
		else if (dTailleUneDiagonale < 7) {
			nType = 2;
		}
		else if (dTailleUneDiagonale < 13) {
			nType = 3;
		}
		else {
			nType = 4;
		}
		return new WDEntier4(nType);
	}

	public static final WDChaine gPoliceSoulignee() {
		return gPoliceSoulignee(true);
	}

	public static final WDChaine gPoliceGras() {
		return gPoliceGras(true);
	}

	/**
	 * Returns the same diagonal that typeEcran buckets, unrounded, as a real.
	 */
	public static final WDObjet tailleEcran() {
		return new WDReel(DisplayUtils.getScreenDiagonalInches());
	}

	public static final WDChaine gPolice(String sNomPolice) {
		return gPolice(sNomPolice, 0);
	}

	public static final void appliOuvreFiche(String sFichier) {
		appliOuvreFiche(sFichier, 0);
	}

	public static final WDEntier4 coordonneeEcranVersEditeur(int coordEcran) {
		return new WDEntier4(DisplayUtils.pxToUnitDefault(coordEcran, 1));
	}

	/**
	 * Defaults bitsDirection to 1.
	 */
	public static final WDEntier4 ascenseurPosition(WDObjet wdobjet) {
		return ascenseurPosition(wdobjet, 1);
	}

	public static final WDChaine gVersTexte(String source) {
		return new WDChaine(RichTextUtils.toPlainText(source));
	}

	/**
	 * True selects strings[13] and false selects strings[12]. The no-argument overload passes
	 * true.
	 */
	public static final WDChaine gPoliceItalique(boolean isEnabled) {
		String characters;
		if (isEnabled) {
			characters = strings[13];
		}
		else {
			characters = strings[12];
		}
		return new WDChaine(characters);
	}

	public static final WDChaine gLienCliquable(String sLibelle, Callbackable eventProc) {
		return gLienCliquable(sLibelle, eventProc, "", 0);
	}

	public static WDObjet champClone(WDObjet wdobjet, String sNomDuChamp, int nPositionDParcours) {
		return champClone(wdobjet, sNomDuChamp, nPositionDParcours, -1);
	}

	public static WDChaine gPoliceBarree() {
		return gPoliceBarree(true);
	}

	public static final WDChaine gPoliceItalique() {
		return gPoliceItalique(true);
	}

	/**
	 * Fills strings[19] with the label, the callback's toString text, the tooltip and the icon
	 * value as text. eventProc must not be null, because toString is called on it.
	 */
	public static final WDChaine gLienCliquable(String sLibelle, Callbackable eventProc,
			String sInfoBulle, int nIconeSuivantEtat) {
		return new WDChaine(StringUtils.format(strings[19], new String[] {
				sLibelle, eventProc.toString(), sInfoBulle, String.valueOf(nIconeSuivantEtat)
		}));
	}

	/**
	 * True selects strings[1] and false selects strings[2]. The no-argument overload passes true.
	 */
	public static WDChaine gPoliceBarree(boolean isEnabled) {
		String characters;
		if (isEnabled) {
			characters = strings[1];
		}
		else {
			characters = strings[2];
		}
		return new WDChaine(characters);
	}

	/**
	 * The size is turned into text with String.valueOf, so a size of 12 appears as "12.0" in the
	 * template.
	 */
	public static final WDChaine gPoliceTaille(double dTaille) {
		return new WDChaine(StringUtils.format(strings[0], new String[] {
				String.valueOf(dTaille)
		}));
	}

	/**
	 * XORs each character in place with one of five keys, chosen by its index modulo 5, so
	 * characters 0 and 5 share a key. It then returns the interned String. Because the array
	 * passed in is overwritten, it must be a fresh copy.
	 */
	private static String decodeString(char aTabCar[]) {
		for (int i = 0, nSize = aTabCar.length; nSize > i; i++) {
			char cCar = aTabCar[i];
			char cKey;
			switch (i % 5) {
				case 0:
					cKey = 73;
					break;
				case 1:
					cKey = 50;
					break;
				case 2:
					cKey = 28;
					break;
				case 3:
					cKey = 75;
					break;
				default:
					cKey = 112;
					break;
			}
			aTabCar[i] = (char) (cCar ^ cKey);
		}
		return new String(aTabCar).intern();
	}

	/**
	 * Copies the string into a new char array. A one-character input is also XORed with 112 before
	 * decodeString applies its own key, while empty or longer inputs come back unchanged.
	 */
	@SuppressWarnings("unused")
	private static char[] stringToKeyChars(String s) {
		char tabCar[] = s.toCharArray();
		if (tabCar.length == 1) {
			tabCar[0] ^= 112;
		}
		return tabCar;
	}
}
