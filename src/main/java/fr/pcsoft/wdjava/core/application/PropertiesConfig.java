package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Gestion des fichiers de propriétés internes.
 */
public class PropertiesConfig {

	/**
	 * Récupère la valeur d'une propriété.
	 *
	 * @param piType  Type de la propriété.
	 * @param psName  Nom de la propriété.
	 * @param pvValue Valeur par défaut.
	 * @return Valeur de la propriété si elle existe, valeur par défaut sinon.
	 */
	public static String getString(PropertyScope piType, String psName, String pvValue) {

		String vsValue = pvValue;
		Properties vProperties = loadProperties(piType);
		if ((vProperties != null)) {

			vsValue = vProperties.getProperty(psName);

			if ((vsValue == null)) {

				return (pvValue);
			}
		}
		return (vsValue);
	}

	/**
	 * Récupère la valeur d'une propriété.
	 *
	 * @param piType  Type de la propriété.
	 * @param psName  Nom de la propriété.
	 * @param pbValue Valeur par défaut.
	 * @return Valeur de la propriété si elle est reconnue, valeur par défaut sinon.
	 */
	public static boolean getBoolean(PropertyScope piType, String psName, boolean pbValue) {


		boolean vbValue = pbValue;
		Properties vProperties = loadProperties(piType);
		if ((vProperties != null)) {

			String vsValue = vProperties.getProperty(psName);

			if ((vsValue != null)) {

				vsValue = vsValue.toLowerCase();

				if (vsValue.equals("") || vsValue.equals(lookupKeys[6]) || vsValue.equals("") || vsValue.equals(
						lookupKeys[7]) || vsValue.equals(
						lookupKeys[11]) || vsValue.equals(lookupKeys[10])) {

					vbValue = true;
				} else if (vsValue.equals("") || vsValue.equals(lookupKeys[5]) || vsValue.equals(lookupKeys[8])
						|| vsValue.equals(lookupKeys[4]) || vsValue.equals(lookupKeys[9])) {

					vbValue = false;
				}
			}
		}

		return (vbValue);
	}


	/**
	 * Récupère la valeur d'une propriété.
	 *
	 * @param piType   Type de la propriété.
	 * @param psName   Nom de la propriété.
	 * @param piValeur Valeur par défaut.
	 * @return Valeur de la propriété si elle existe (0 si elle n'est pas numérique), valeur par défaut sinon.
	 */
	public static int getInt(PropertyScope piType, String psName, int piValeur) {


		int viValeur = piValeur;
		Properties vProperties = loadProperties(piType);
		if ((vProperties != null)) {

			String svVal = vProperties.getProperty(psName);
			if ((svVal != null)) {

				try {

					viValeur = Integer.parseInt(svVal);
				} catch (NumberFormatException e) {
					DebugChecks.logError(lookupKeys[12], e);
					viValeur = 0;
				}
			}
		}
		return (viValeur);
	}


	private static HashMap<PropertyScope, Properties> propertiesCache = new HashMap<PropertyScope, Properties>();


	/**
	 * Récupère les propriétés internes d'un programme.
	 *
	 * @param piType Type des propriétés.
	 * @return Propriétés chargées, vides si le fichier n'a pas été trouvé.
	 */
	private static final Properties loadProperties(PropertyScope piType) {

		// Propriétés du système
		if ((piType == PropertyScope.SYSTEM)) {

			return System.getProperties();
		}

		Properties pReturn = propertiesCache.get(piType);
		if ((pReturn == null)) {

			pReturn = new Properties();
			InputStream propStream = null;
			try {

				final String stringConstD;
				if ((DeviceUtils.getPlatform() == Platform.ANDROID)) {

					stringConstD = lookupKeys[0];
				} else {

					stringConstD = lookupKeys[3];
				}

				// Chargement du fichier de propriétés dans le cache
				propStream = PropertiesConfig.class.getClassLoader().getResourceAsStream(
						lookupKeys[1] + stringConstD + "" + piType.getFileName()); //$NON-NLS-1$
				if ((propStream != null)) {

					pReturn.load(propStream);
					propertiesCache.put(piType, pReturn);
				}
			} catch (IOException vException) {

				DebugChecks.logError(lookupKeys[2], vException);
			} finally {

				StreamUtils.closeQuietly((Closeable) propStream);
			}
		}

		return (pReturn);
	}


	public static final String stringConstX2;

	public static final String stringConstN;

	public static final String stringConstF;

	public static final String stringConstB;

	public static final String stringConstZ;

	public static final String stringConstLowerB;

	public static final String stringConstG;

	public static final String stringConstV;

	public static final String stringConstQ;

	public static final String stringConstE;

	public static final String stringConstC;

	public static final String stringConstD;

	public static final String stringConstY;

	public static final String stringConstH;

	public static final String stringConstI;

	public static final String stringConstUpperD;

	public static final String stringConstUpperC;

	public static final String stringConstM2;

	public static final String stringConstR;

	public static final String stringConstJ;

	public static final String stringConstUpperA;

	public static final String stringConstP;

	public static final String stringConstK;

	public static final String stringConstA;

	public static final String stringConstUpperG;

	public static final String stringConstS;

	public static final String stringConstL;

	public static final String stringConstU;

	public static final String stringConstF2;

	public static final String stringConstO;

	public static final String stringConstT;

	public static final String stringConstE2;

	/**
	 * Keys defined
	 */
	private static final String[] lookupKeys;

	static {

		final String[] vsString = new String[13];
		stringConstX2 = decrypt(toXor("")); //$NON-NLS-1$
		stringConstN = decrypt(toXor(""));//$NON-NLS-1$
		stringConstF = decrypt(toXor("")); //$NON-NLS-1$
		stringConstB = decrypt(toXor("")); //$NON-NLS-1$
		stringConstZ = decrypt(toXor("")); //$NON-NLS-1$
		stringConstLowerB = decrypt(toXor("")); //$NON-NLS-1$
		stringConstG = decrypt(toXor("")); //$NON-NLS-1$
		stringConstV = decrypt(toXor("")); //$NON-NLS-1$
		stringConstQ = decrypt(toXor("")); //$NON-NLS-1$
		stringConstE = decrypt(toXor("")); //$NON-NLS-1$
		stringConstC = decrypt(toXor("")); //$NON-NLS-1$
		stringConstD = decrypt(toXor("")); //$NON-NLS-1$
		stringConstY = decrypt(toXor("")); //$NON-NLS-1$
		stringConstH = decrypt(toXor("")); //$NON-NLS-1$
		stringConstI = decrypt(toXor("")); //$NON-NLS-1$
		stringConstUpperD = decrypt(toXor("")); //$NON-NLS-1$
		stringConstUpperC = decrypt(toXor("")); //$NON-NLS-1$
		stringConstM2 = decrypt(toXor("")); //$NON-NLS-1$
		stringConstR = decrypt(toXor("")); //$NON-NLS-1$
		stringConstJ = decrypt(toXor("")); //$NON-NLS-1$
		stringConstUpperA = decrypt(toXor("")); //$NON-NLS-1$

		stringConstP = decrypt(toXor("")); //$NON-NLS-1$

		stringConstK = decrypt(toXor("")); //$NON-NLS-1$

		stringConstA = decrypt(toXor("")); //$NON-NLS-1$
		stringConstUpperG = decrypt(toXor(""));
		stringConstS = decrypt(toXor(""));
		stringConstL = decrypt(toXor(""));
		stringConstU = decrypt(toXor(""));
		stringConstF2 = decrypt(toXor(""));
		stringConstO = decrypt(toXor(""));
		stringConstT = decrypt(toXor(""));
		stringConstE2 = decrypt(toXor(""));
		vsString[0] = decrypt(toXor(""));
		vsString[1] = decrypt(toXor(""));
		vsString[2] = decrypt(toXor(""));
		vsString[3] = decrypt(toXor(""));
		vsString[4] = decrypt(toXor(""));
		vsString[5] = decrypt(toXor(""));
		vsString[6] = decrypt(toXor(""));
		vsString[7] = decrypt(toXor(""));
		vsString[8] = decrypt(toXor(""));
		vsString[9] = decrypt(toXor(""));
		vsString[10] = decrypt(toXor(""));
		vsString[11] = decrypt(toXor(""));
		vsString[12] = decrypt(toXor(""));
		lookupKeys = vsString;
	}

	/**
	 * Decrypt string
	 */
	private static String decrypt(char[] ca) {
		final int i = ca.length;
		char c;
		int k;
		char c2;
		for (k = 0; (i > k); ++k) {
			c = ca[k];
			switch (k % 5) {
				case 0:
					c2 = 93;
					break;
				case 1:
					c2 = 17;
					break;
				case 2:
					c2 = 87;
					break;
				case 3:
					c2 = 34;
					break;
				default:
					c2 = 0x1a;
					break;
			}
			ca[k] = (char) (c ^ c2);
		}


		return new String(ca).intern();
	}

	private static char[] toXor(String string) {
		final char[] ca = string.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 26;
		}
		return ca;
	}
}
