package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ProgressListener;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.crypto.CryptoException;
import fr.pcsoft.wdjava.crypto.HashUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.file.FileLocator;

public class WDAPIHash {

	private static final String[] encodedNames = {
			decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey("")),
			decodeChars(toCharArrayKey(""))
	};

	/**
	 * Retourne le digest (calculé par le hash indiqué) d'une chaîne de
	 * caractères.
	 * 
	 * @param p_iHash
	 *            L'algorithme utilisé pour la génération du digest.
	 * @param p_vChaine
	 *            La chaîne de caractères dont on souhaite générer un haché
	 *            (digest).
	 * @param p_vMDP
	 *            Le mot de passe (optionnel) permettant de chiffrer le digest.
	 * 
	 * @return le résultat du digest pour la chaine de caractères fournie.
	 *         Retourne un buffer vide en cas d'erreur.
	 */
	static public WDObjet hashChaine(int p_iHash, WDObjet p_vChaine, WDObjet p_vMDP) {
		WDContexte contexte = ContextManager.openDefaultContext(encodedNames[1]);
		try {
			byte[] tcChaine = p_vChaine.getDonneeBinaire();
			byte[] keyBytes = p_vMDP != null ? p_vMDP.getDonneeBinaire() : null;

			byte[] digest = HashUtils.hash(tcChaine, p_iHash, keyBytes);
			WDBuffer retour = new WDBuffer(digest);

			return (retour);
		} catch (CryptoException e) {
			WDErreurManager.reportError(e.getMessage());
		} finally {
			contexte.release();
		}

		return (new WDBuffer());
	}

	/**
	 * Retourne le digest (calculé par le hash indiqué) d'un fichier.<br>
	 * Elle peut être utilisée pour vérifier qu'un fichier n'a pas été
	 * modifié.
	 * 
	 * @param p_iHash
	 *            L'algorithme utilisé pour la génération du digest.
	 * @param p_sChemin
	 *            Le chemin complet du fichier dont on souhaite générer un haché
	 *            (digest).
	 * @param p_vMDP
	 *            Le mot de passe (optionnel) permettant de chiffrer le digest.
	 * 
	 * @return le résultat du digest pour le fichier fourni.<br>
	 *         Retourne une chaîne vide en cas d'erreur.
	 * @see #hashChaine
	 */
	static public WDObjet hashFichier(int p_iHash, String p_sChemin, WDObjet p_vMDP) {

		WDContexte contexte = ContextManager.openDefaultContext(encodedNames[3]);
		try {
			byte[] tcFichier = FileLocator.readBytes(p_sChemin, (ProgressListener) null);
			byte[] tcMDP = p_vMDP != null ? p_vMDP.getDonneeBinaire() : null;
			byte[] digest = HashUtils.hash(tcFichier, p_iHash, tcMDP);

			return (new WDChaine(digest));
		} catch (WDFileException e) {
			// ignore
		} catch (CryptoException e) {
			WDErreurManager.reportError(e.getMessage());
		} finally {
			contexte.release();
		}

		return (new WDChaine());
	}

	/**
	 * Vérifie le digest d'une chaîne de caractères.
	 * 
	 * @param p_iHash
	 *            L'algorithme utilisé pour la génération du digest.
	 * @param p_vChaine
	 *            La chaîne de caractères dont on souhaite vérifier le haché
	 *            (digest).
	 * @param p_vDigest
	 *            Le digest à vérifier.
	 * @param p_vMDP
	 *            Le mot de passe (optionnel) permettant de chiffrer le digest.
	 * 
	 * @return Retourne Vrai si le hash de la chaîne correspond au Digest
	 *         fourni.<br>
	 *         Retourne Faux sinon.
	 * @see #hashVerifieFichier
	 */
	static public WDBooleen hashVerifieChaine(int p_iHash, WDObjet p_vChaine, WDObjet p_vDigest,
			WDObjet p_vMDP) {
		boolean bRetour = false;
		WDContexte contexte = ContextManager.openDefaultContext(encodedNames[0]);
		try {
			byte[] tcChaine = p_vChaine.getDonneeBinaire();
			byte[] tcMDP = p_vMDP != null ? p_vMDP.getDonneeBinaire() : null;

			byte[] digest = HashUtils.hash(tcChaine, p_iHash, tcMDP);

			bRetour = WDChaine.compare(digest, p_vDigest.getDonneeBinaire(), false) == 0;
		} catch (CryptoException e) {
			WDErreurManager.reportError(e.getMessage());
		} finally {
			contexte.release();
		}

		return (new WDBooleen(bRetour));
	}

	/**
	 * Vérifie le digest d'un fichier.
	 * 
	 * @param p_iHash
	 *            L'algorithme utilisé pour la génération du digest.
	 * @param p_sChemin
	 *            Le chemin complet du fichier dont on souhaite vérifier le
	 *            haché (digest).
	 * @param p_vDigest
	 *            Le digest à vérifier.
	 * @param p_vMDP
	 *            Le mot de passe (optionnel) permettant de chiffrer le digest.
	 * 
	 * @return Retourne Vrai si le hash du fichier correspond au Digest
	 *         fourni.<br>
	 *         Retourne Faux sinon.
	 * @see #hashVerifieChaine
	 */
	static public WDBooleen hashVerifieFichier(int p_iHash, String p_sChemin, WDObjet p_vDigest,
			WDObjet p_vMDP) {
		WDContexte contexte = ContextManager.openDefaultContext(encodedNames[2]);
		try {
			byte[] tcFichier = FileLocator.readBytes(p_sChemin, (ProgressListener) null);
			byte[] tcMDP = p_vMDP != null ? p_vMDP.getDonneeBinaire() : null;

			byte[] digest = HashUtils.hash(tcFichier, p_iHash, tcMDP);

			return (new WDBooleen(WDChaine.compare(digest, p_vDigest.getDonneeBinaire(), false) == 0));
		} catch (WDFileException e) {
			// ignore
		} catch (CryptoException e) {
			WDErreurManager.reportError(e.getMessage());
		} finally {
			contexte.release();
		}

		return (new WDBooleen());
	}

	static public WDBooleen hashVerifieChaine(int p_iHash, WDObjet p_vChaine, WDObjet p_vDigest) {
		WDBooleen retour = hashVerifieChaine(p_iHash, p_vChaine, p_vDigest, null);
		return retour;
	}

	static public WDBooleen hashVerifieFichier(int p_iHash, String p_sChemin, WDObjet p_vDigest) {
		WDBooleen retour = hashVerifieFichier(p_iHash, p_sChemin, p_vDigest, null);
		return retour;
	}

	static public WDObjet hashChaine(int p_iHash, WDObjet p_vChaine) {
		WDObjet retour = hashChaine(p_iHash, p_vChaine, null);
		return retour;
	}

	static public WDObjet hashFichier(int p_iHash, String p_sChemin) {
		WDObjet retour = hashFichier(p_iHash, p_sChemin, null);
		return retour;
	}

	// Démasque une chaîne par un XOR dont la clé dépend de la position du caractère
	private static String decodeChars(final char[] chars) {
		final int len = chars.length;
		for (int i = 0; len > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArrayKey(final String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x49;
		}
		return chars;
	}

}
