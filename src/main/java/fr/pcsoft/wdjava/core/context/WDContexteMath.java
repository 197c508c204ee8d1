/*
 * Per-context registry of DataMatrix objects keyed by lower-cased name, plus a counter and a
 * maximum that callers set and reset freely. The map is created on the first register and dropped
 * by release. lookup can raise an error on a miss instead of just returning null.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.statistics.DataMatrix;

import java.util.HashMap;

public class WDContexteMath implements WDContexteBase {
	
	private static final String message;
	
	private HashMap entries = null;
	
	private int counter = 0;
	
	private int maximum = 0;

	WDContexteMath() {
	}

	public void register(DataMatrix matrix) {
		if (entries == null)
			entries = new HashMap();
		// Names are case-insensitive: registering Data and then DATA leaves one entry, holding the
		// second matrix.
		entries.put(matrix.getName().toLowerCase(), matrix);
	}
	
	public void unregister(String name) {
		if (entries != null) {
			// The removed matrix is released here; an unknown name does nothing.
			DataMatrix matrix = (DataMatrix) entries.remove(name.toLowerCase());
			if (matrix != null)
				matrix.release();
		}
	}

	public DataMatrix lookup(String name, boolean boError) {
		DataMatrix matrix = null;
		if (entries != null && !entries.isEmpty()) {
			matrix = (DataMatrix) entries.get(name.toLowerCase());
		}
		// With boError false, a miss returns null silently; an empty or absent map also counts as
		// a miss.
		if (matrix == null && boError) {
			WDErreurManager.raiseError(MessageFormatter.format(message, new String[0]));
		}
		return matrix;
	}
	
	public final void setMaximum(int max) {
		maximum = max;
	}

	public final void resetCounter() {
		counter = 0;
	}
	
	public final int getCounter() {
		return counter;
	}
	
	public final void setCounter(int counter) {
		this.counter = counter;
	}
	
	public final void resetMaximum() {
		maximum = 0;
	}
	
	public final int getMaximum() {
		return maximum;
	}
	
	private static String decrypt(char c[]) {
		int i = 0;
		for (int j = c.length; j > i; i++) {
			int k = 0;
			switch (i % 5) {
			case 0:
				k = 56;
				break;
			case 1:
				k = 115;
				break;
			case 2:
				k = 12;
				break;
			case 3:
				k = 126;
				break;
			case 4:
				k = 102;
				break;
			}
			c[i] = (char) (c[i] ^ k);
		}

		return new String(c).intern();
	}
	
	static {
		char[] encryptedChars = "".toCharArray();
		if (encryptedChars.length == 1) {
			encryptedChars[0] = (char) (encryptedChars[0] ^ 102);
		}
		char c[] = encryptedChars;
		message = decrypt(c);
	}
	
	public static final ContextProvider<WDContexteMath> CREATOR = new WDContexteMathFactory();

	@Override
	public WDContexteBase copy(boolean toAuthorized) {
		return null;
	}

	@Override
	public void release() {
		if(entries != null) {
			entries.clear();
			entries = null;
		}
	}

}
