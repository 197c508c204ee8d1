package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.InvalidWindowException;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.device.AudioVolume;
import fr.pcsoft.wdjava.device.BatteryException;
import fr.pcsoft.wdjava.hardware.Brightness;
import fr.pcsoft.wdjava.hardware.UserIdentityVerifier;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.utils.FieldUtils;

public class WDAPIHardware {

	private static final String[] encodedNames = {
			decodeChars(toCharArrayKey("")), decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey("")), decodeChars(toCharArrayKey("")), decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey("")), decodeChars(toCharArrayKey("")), decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey(""))
	};

	/**
	 * Retourne si la luminosité de l'écran est gérée automatiquement.<br>
	 * Le réglage de la luminosité automatique n'est possible qu'à partir d'un
	 * appareil Android en version <b>2.2 ou plus</b>.
	 * 
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public static final WDBooleen luminositeAuto() {
		WDContexte contexte = ContextManager.openContext(encodedNames[7],
				false);
		try {
			return new WDBooleen(Brightness.isAutoBrightness());
		} finally {
			contexte.release();
		}
	}

	protected static final FenetreOuvrable resolveField(WDObjet p_FenNom, int anInt, boolean b, boolean b2) {
		FenetreOuvrable fen = null;
		try {
			fen = FieldUtils.findWindow(p_FenNom, b, b2);
		} catch (InvalidWindowException e) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(encodedNames[1], String.valueOf(anInt)), e.getMessage()});
		}
		return fen;
	}

	/**
	 * Retourne le volume courant pour la source audio indiquée.<br>
	 * La modification du volume se fait grâce à
	 * {@link #volumeModifie(int, int, int)}.
	 * 
	 * @param p_iSourceAudio
	 *            la source audio pour laquelle la valeur du volume doit être
	 *            récupérée.
	 * @return la valeur du volume correspondant à la source audio indiquée.<br>
	 *         Retourne -1 si une erreur est survenue.
	 */
	public static final WDEntier4 volumeRecupere(int p_iSourceAudio) {
		return volumeRecupere(p_iSourceAudio, 0);
	}

	/**
	 * Retourne la valeur du volume courant pour la source audio par défaut.<br>
	 * La modification du volume se fait grâce à
	 * {@link #volumeModifie(int, int, int)}.
	 * 
	 * @return la valeur du volume correspondant à la source audio par défaut.<br>
	 *         Retourne -1 si une erreur est survenue.
	 */
	public static final WDEntier4 volumeRecupere() {
		return volumeRecupere(2, 0);
	}

	/**
	 * Retourne le volume courant pour la source audio indiquée.<br>
	 * La modification du volume se fait grâce à
	 * {@link #volumeModifie(int, int, int)}.
	 * 
	 * @param p_iSourceAudio
	 *            la source audio pour laquelle la valeur du volume doit être
	 *            récupérée.
	 * @param p_iFlag
	 *            un flag supplémentaire.
	 * @return la valeur du volume correspondant à la source audio.<br>
	 *         Retourne -1 si une erreur est survenue.
	 * @see #volumeRecupere(int)
	 * @see #volumeModifie(int, int, int)
	 * @see #volumeModifie(int, int)
	 * @see #volumeModifie(int)
	 */
	public static final WDEntier4 volumeRecupere(int p_iSourceAudio,
	                                             int p_iFlag) {
		WDContexte contexte = ContextManager.openContext(encodedNames[3],
				false);
		try {
			return new WDEntier4(AudioVolume.getVolume(p_iSourceAudio, p_iFlag));
		} catch (BatteryException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		} finally {
			contexte.release();
		}
		return new WDEntier4(-1);
	}

	/**
	 * Modifie la valeur du volume pour la source audio indiquée.
	 * 
	 * @param p_iVolume
	 *            la nouvelle valeur du volume.
	 * @param p_iSourceAudio
	 *            la source audio pour laquelle la valeur du volume doit être
	 *            modifiée.
	 * @return la valeur du volume modifié.<br>
	 *         Retourne -1 si une erreur est survenue.
	 * @see #volumeRecupere(int, int)
	 * @see #volumeModifie(int, int, int)
	 * @see #volumeModifie(int)
	 */
	public static WDEntier4 volumeModifie(int p_iVolume, int p_iSourceAudio) {
		return volumeModifie(p_iVolume, p_iSourceAudio, 0);
	}

	/**
	 * Modifie la valeur du volume pour la source audio indiquée.
	 * 
	 * @param p_iVolume
	 *            la nouvelle valeur du volume.
	 * @param p_iSourceAudio
	 *            la source audio pour laquelle la valeur du volume doit être
	 *            modifiée.
	 * @param p_iFlag
	 *            un flag suppplémentaire.
	 * @return la valeur du volume modifié.<br>
	 *         Retourne -1 si une erreur est survenue.
	 * @see #volumeRecupere(int, int)
	 * @see #volumeModifie(int, int)
	 * @see #volumeModifie(int)
	 */
	public static WDEntier4 volumeModifie(int p_iVolume, int p_iSourceAudio, int p_iFlag) {
		WDContexte contexte = ContextManager.openContext(encodedNames[8],
				true);
		try {
			return new WDEntier4(AudioVolume.setVolume(p_iVolume, p_iSourceAudio, p_iFlag));
		} catch (BatteryException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		} finally {
			contexte.release();
		}
		return new WDEntier4(-1);
	}

	/**
	 * Modifie le volume de la source audio par défaut.
	 * 
	 * @param p_iVolume
	 *            la nouvelle valeur du volume.
	 * @return la valeur du volume modifié.<br>
	 *         Retourne -1 si une erreur est survenue.
	 * @see #volumeRecupere()
	 * @see #volumeModifie(int, int)
	 */
	public static WDEntier4 volumeModifie(int p_iVolume) {
		WDEntier4 r = volumeModifie(p_iVolume, 2, 0);
		return r;
	}

	/**
	 * Détermine comment ajuster le volume lorsque l'utilisateur appuie sur une
	 * des touches Volume (haut ou bas) sur son appareil Android.
	 * 
	 * @param p_FenNom
	 *            le nom de la fenêtre ou sa référence.
	 * @param p_iMediaAdjuste
	 *            la source audio.
	 * @return vrai si l'opération a réussi, faux sinon.
	 * @see #volumeBoutonPhysique()
	 */
	public static final WDBooleen volumeBoutonPhysique(WDObjet p_FenNom, int p_iMediaAdjuste) {
		WDContexte contexte = ContextManager.openContext(encodedNames[5], true);
		try {
			FenetreOuvrable fen = resolveField(p_FenNom, 1, true, true);
			AudioVolume.setVolumeControlStream(fen, p_iMediaAdjuste);
		} catch (BatteryException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.release();
		}
		return new WDBooleen(true);
	}

	/**
	 * Retourne la source audio ajustée lorsque l'utilisateur appuie sur une
	 * des touches Volume (haut ou bas) sur son appareil Android.
	 * 
	 * @param p_FenNom
	 *            le nom de la fenêtre ou sa référence.
	 * @return la source audio.
	 * @see #volumeBoutonPhysique(WDObjet, int)
	 */
	public static final WDEntier4 volumeBoutonPhysique(WDObjet p_FenNom) {
		WDContexte contexte = ContextManager.openContext(encodedNames[5], true);
		try {
			FenetreOuvrable fen = resolveField(p_FenNom, 1, true, true);
			return new WDEntier4(AudioVolume.getVolumeControlStream(fen));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Retourne la source audio ajustée lorsque l'utilisateur appuie sur une
	 * des touches Volume (haut ou bas) sur son appareil Android.
	 * 
	 * @return la source audio.
	 * @see #volumeBoutonPhysique(WDObjet, int)
	 * @see #volumeBoutonPhysique(WDObjet)
	 */
	public static final WDEntier4 volumeBoutonPhysique() {
		WDEntier4 r = volumeBoutonPhysique(null);
		return r;
	}

	/**
	 * Vous permet de vérifier l'identité de l'utilisateur via un écran de
	 * verrouillage Android.<br>
	 * Cette fonctionnalité est disponible à partir de la version Android
	 * <b>6.0 (Marshmallow)</b>.
	 * 
	 * @param p_sLogin
	 *            identifiant utilisateur
	 * @param p_sCallback
	 *            le callback qui sera exécuté après la tentative de vérification
	 *            de l'identité de l'utilisateur.
	 * @param p_sTitreIntroduction
	 *            le texte affiché comme titre.
	 */
	public static final void verifieIdentiteUtilisateur(String p_sLogin, Callbackable p_sCallback,
	                                                    String p_sTitreIntroduction) {
		WDContexte contexte = ContextManager.openContextOptions(encodedNames[0], 13, AndroidVersion.MARSHMALLOW.getNumero());
		try {
			UserIdentityVerifier.getInstance().verify(p_sCallback, p_sLogin, p_sTitreIntroduction);
		} finally {
			contexte.release();
		}
	}

	/**
	 * Vous permet de vérifier l'identité de l'utilisateur via un écran de
	 * verrouillage Android, avec le titre par défaut.
	 * 
	 * @param p_sLogin
	 *            identifiant utilisateur
	 * @param p_sCallback
	 *            le callback qui sera exécuté après la tentative de vérification
	 *            de l'identité de l'utilisateur.
	 * @see #verifieIdentiteUtilisateur(String, Callbackable, String)
	 */
	public static final void verifieIdentiteUtilisateur(final String p_sLogin, Callbackable p_sCallback) {
		verifieIdentiteUtilisateur(p_sLogin, p_sCallback, MessageFormatter.format(encodedNames[4]));
	}

	/**
	 * Retourne la valeur de la luminosité courante de l'écran.
	 * 
	 * @return la valeur de la luminosité.
	 * @see #luminositeModifie(int)
	 */
	public static final WDEntier4 luminositeRecupere() {
		WDContexte contexte = ContextManager.openContext(encodedNames[6], true);
		try {
			return new WDEntier4(Brightness.getBrightness());
		} finally {
			contexte.release();
		}
	}

	/**
	 * Permet de modifier la luminosité courante de l'appareil.
	 * 
	 * @param p_iNV
	 *            la nouvelle valeur de luminosité.
	 * @see #luminositeRecupere()
	 */
	public static final void luminositeModifie(int p_iNV) {
		WDContexte contexte = ContextManager.openContext(encodedNames[2], true);
		try {
			Brightness.setBrightness(p_iNV);
		} catch (WDCoreException e) {
			WDErreurManager.reportException(e);
		} finally {
			contexte.release();
		}
	}

	/**
	 * Permet de paramétrer le mode automatique de la luminosité. Si vrai, la
	 * luminosité de l'écran sera ajustée automatiquement.
	 * 
	 * @param p_bNV
	 *            vrai pour que la luminosité soit modifiée automatiquement,
	 *            faux sinon.
	 * @see #luminositeRecupere()
	 * @see #luminositeModifie(int)
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public static final void luminositeAuto(final boolean p_bNV) {
		WDContexte contexte = ContextManager.openContext(encodedNames[7], true);
		try {
			Brightness.setAutoBrightness(p_bNV);
		} catch (WDCoreException e) {
			WDErreurManager.reportException(e);
		} finally {
			contexte.release();
		}
	}

	// Démasque une chaîne par un XOR dont la clé dépend de la position du caractère
	private static String decodeChars(final char[] chars) {
		final int len = chars.length;
		for (int i = 0; len > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(final String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3B;
		}
		return chars;
	}

}
