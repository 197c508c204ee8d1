package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.utils.LittleEndianDataOutputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.BinaryEncoder;

import java.io.ByteArrayOutputStream;

/**
 * Gère l'attachement du débogueur et l'évaluation des données.
 */
public final class WDDbg {

    /**
     * Etat du mode de debugging
     */
    private static boolean attached = false;
	private static final String logTag = decode(prepare(""));

    /**
     * Indique si le debugger est attaché ou non.
     * 
     * @return Etat d'activation.
     */
    public static boolean isAttached() {
        return attached;
    }

    /**
     * Evalue une donnée pour le débogueur.
     * 
     * @param objData Donnée à évaluer.
     * @param bCopieContenu <code>true</code> pour sérialiser le contenu binaire de la donnée
     *            plutôt que sa chaîne de débogage.
     * @return La sérialisation du résultat, ou <code>null</code> si la donnée n'a pas de
     *         valeur ou en cas d'erreur.
     */
    public static String eval(WDObjet objData, boolean bCopieContenu) {
        String sResultat = null;
        // Récupère la donnée
        try {
            WDObjet objValue = objData.dbgValue();
            if (objValue != null) {
                ByteArrayOutputStream binArgs = new ByteArrayOutputStream();
                LittleEndianDataOutputStream outArgs = new LittleEndianDataOutputStream(binArgs, -1, 1);
                
                // Evalue la donnée si on peut effectivement obtenir les informations détaillées sur la
                // donnée
                if (objValue.isDbgEvaluable()) {
                    // Le 1er champ indique que la donnée est évaluée
                    outArgs.writeBoolean(true);                        
                    
                    // Récupère le contenu de la donnée sous forme de chaine
                    String szContenu = bCopieContenu ? BinaryEncoder.encode(objValue.getDonneeBinaire(), 1, 0)
                            : objValue.toDbgString();
                    
                    // Code le contenu de la donnée (taille limitée à 204800).
                    boolean bNbrIsReferenceOnly = !outArgs.writeString(szContenu, 204800);
                    
                    // Stocke l'inverse du résultat de l'écriture du contenu
                    outArgs.writeBoolean(bNbrIsReferenceOnly);
                    
                    // Sérialise des informations additionelles dépendantes du type de la donnée
                    objValue.dbgWriteInfoType(outArgs);
                } else {
                    // Le 1er champ indique que la donnée n'est pas évaluée
                    outArgs.writeBoolean(false);
                    
                    // Sérialise des informations additionelles dépendantes du type de la donnée
                    objValue.dbgWriteInfoType(outArgs);
                }

                // Convertit le flux en chaine
                sResultat = DataConversions.decodeBytesWith(StringUtils.encodeBytes(binArgs.toByteArray()), "ISO-8859-1");
            }
        } catch (Exception e) {
            DebugChecks.logError(logTag,e);
        }
        return sResultat;
    }

    /**
     * Attache le débogueur.
     */
    public static void attach() {
        attached = true;
        // Active les asserts si le debugger est attaché
        WDAssert.setAssertionActive(true);
    }

    public static void stop() {
        if (isAttached()) {
            try {
                throw new StopException();
            } catch (StopException e) {
                // L'exception est interceptée aussitôt levée
            }
        }
    }
    
    /**
     * Exception d'arrêt utilisée par {@link #stop()}.
     */
    public static final class StopException extends RuntimeException {
    }

	/**
	 * Decode an obfuscated string at class initialization.
	 *
	 * @param encode encoded characters.
	 * @return decoded string.
	 */
	private static String decode(char[] encode) {
		for (int i = 0, length = encode.length; length > i; i++) {

			// Get char.
			char c = encode[i];

			// XOR with the key for this position.
			switch (i % 5) {
				case 0: {
					c ^= 0x6f;
				}
				break;
				case 1: {
					c ^= 0x5c;
				}
				break;
				case 2: {
					c ^= 0x64;
				}
				break;
				case 3: {
					c ^= 0x24;
				}
				break;
				default: {
					c ^= 0x4;
				}
			}

			// Store char result.
			encode[i] = c;
		}

		// Convert the string and intern it to reuse any later occurrence.
		return new String(encode).intern();
	}

	/**
	 * Convert the encoded string to characters.
	 *
	 * @param str input string.
	 * @return encoded char array.
	 */
	private static char[] prepare(String str) {
		char[] chars = str.toCharArray();

		// A string shorter than two characters gets its first character XORed once more.
		if (chars.length == 1) {
			chars[0] ^= 0x4;
		}
		return chars;
	}

	public static final String banner = decode(prepare(""));
}
