/*
 * Reads one boolean option at application scope once, from the static initializer, and returns it
 * through isEnabled. The option key is built by decrypt, and the value is false when the option is
 * absent. Changes made later are not seen, because loadEnabled runs only when the class loads.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.application.PropertiesConfig;
import fr.pcsoft.wdjava.core.application.PropertyScope;

public class ApplicationSettings {

    private static final String optionKey = decrypt(toObfuscatedChars(""));
    private static boolean enabled = false;
    
    static {
    	loadEnabled();
    }
    
    public static final boolean isEnabled() { return enabled; }
    
    private static final void loadEnabled()
    {
    	enabled = PropertiesConfig.getBoolean(PropertyScope.APP, optionKey, false);
    }
    
	/**
	 * Uses the same per-index XOR as the other helpers, but here indexes 0 and 1 keep the default
	 * key.
	 */
	private static String decrypt(final char[] value) {
		final int l = value.length;
		int key;
		for(int i = 0;l > i;i++) {
			key = 78;
			switch(i % 5) {
				case 2:
					key = 119;
					break;
				case 3:
					key = 126;
					break;
				case 4:
					key = 42;
					break;
			}
			value[i] = (char)(value[i] ^ key);
		}
		return new String(value).intern();
	}
	
	private static char[] toObfuscatedChars(final String value) {
		final char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] = (char) (chars[0] ^ 42); 
		}
		return chars;
	}
    
}
