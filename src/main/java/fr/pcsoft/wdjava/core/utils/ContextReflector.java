/*
 * Resolves reflective targets once, in a static initializer. It reads a static field's value from
 * a class loaded through the thread's context class loader, then finds a method on a second class
 * that takes a CharSequence and that first class. The flag records whether both were found; after
 * any failure the flag is false and both references are null.
 */
package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Method;

class ContextReflector
{
	
	private ContextReflector()
	{
	    super();
    }

	private static final Object		instance;

	private static final Method 	method;
    
	private static final boolean 	available;

    
	static {
		Object instance_ 	= null;
		Method method_ 		= null;
		boolean available_	= false;
		try
		{
			// A thread may have no context class loader; then nothing is resolved and available
			// stays false.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl != null)
			{
				Class<?> loadedClass = cl.loadClass(decodeString(prepareChars("")));
				instance_ = loadedClass.getField(decodeString(prepareChars(""))).get(null);
				method_ = (cl.loadClass(decodeString(prepareChars("")))).getMethod(decodeString(prepareChars("")) 
						,CharSequence.class
						,loadedClass);
				available_ = true;
			}
			
		}
		catch (Exception e)
		{
			// Any reflective failure resets all three, so a partial result is never kept.
			available_ = false;
			method_ = null;
			instance_ = null;
		}

		// Locals are used so that each static final field is assigned exactly once, outside the
		// try.
		available= available_;
		method	= method_;
		instance= instance_;
	}
    
    
    /**
     * Same cycling XOR as elsewhere, with a different five-value key.
     */
    private static String decodeString(char[] chars) {
        int length =  chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char keyByte;
	        switch (i % 5) {
		        case 0: {
			        keyByte = 110;
			        break;
		        }
		        case 1: {
			        keyByte = 64;
			        break;
		        }
		        case 2: {
			        keyByte = 19;
			        break;
		        }
		        case 3: {
			        keyByte = 96;
			        break;
		        }
		        default: {
			        keyByte = 75;
			        break;
		        }
	        }
            chars[i] = (char) (c ^ keyByte);
        }
        return new String(chars).intern();
    }
    
    
    private static char[] prepareChars(String value) {
        char[] rawChars = value.toCharArray();
	    boolean isShort = rawChars.length == 1;
	    if (isShort) {
		    rawChars[0] = (char) (rawChars[0] ^ 75);
	    }
	    return rawChars;
    }
}
