package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.application.PropertiesConfig;

/**
 * Construit la chaîne de version à partir des propriétés de build.
 */
public final class VersionInfo {

	private static final String[] encodedParts = { decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")) };

    public static String getVersion() {
		String sVersion = new StringBuilder(8)
				.append(PropertiesConfig.getString(PropertyScope.BUILD, encodedParts[2], ""))
				.append('.').append(PropertiesConfig.getString(PropertyScope.BUILD, encodedParts[3], ""))
				.append('.').append(PropertiesConfig.getString(PropertyScope.BUILD, encodedParts[5], ""))
				.append('.').append(PropertiesConfig.getString(PropertyScope.BUILD, encodedParts[1], "")).toString();
		if( PropertiesConfig.getBoolean(PropertyScope.BUILD, encodedParts[0], false)) {
			sVersion += encodedParts[4];
		}
		return sVersion;        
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
					c ^= 2;
				}
				break;
				case 1: {
					c ^= 0x1a;
				}
				break;
				case 2: {
					c ^= 0x41;
				}
				break;
				case 3: {
					c ^= 0x1f;
				}
				break;
				default: {
					c ^= 0x39;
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
			chars[0] ^= 0x39;
		}
		return chars;
	}
}
