/*
 * Per-context set of ElapsedTimer objects identified by integer ids, kept in a list created on
 * first use and searched linearly. start creates and starts a timer for an unseen id. The other
 * operations look up an existing timer and raise error code 1125 when the id is unknown.
 * getElapsed stops the timer before reading it, while peekElapsed reads it without stopping it.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.ElapsedTimer;

import java.util.ArrayList;
import java.util.Iterator;

public class WDContexteVM implements WDContexteBase {
	
	/**
	 * Message template formatted with the id for unknown-id errors.
	 */
	private static final String message;
	
	private ArrayList counters = null;
	
	/**
	 * Reusing an id restarts its existing timer rather than adding a second one.
	 */
	public void start(int id) {
		int index = indexOf(id);
		ElapsedTimer counter = null;
		if (index >= 0) {
			counter = (ElapsedTimer) counters.get(index);
		} else {
			counter = new ElapsedTimer(id);
			if (counters == null)
				counters = new ArrayList();
			counters.add(counter);
		}
		if (counter != null)
			counter.start();
	}
	
	public long getElapsed(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(message, String.valueOf(id)) });
		}
		ElapsedTimer counter = (ElapsedTimer) counters.get(index);
		counter.stop();
		return counter.getElapsed();
	}
	
	/**
	 * Delegates to the timer's reset.
	 */
	public void stop(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(message, String.valueOf(id)) });
		}
		((ElapsedTimer) counters.get(index)).reset();
	}
	
	/**
	 * Returns the list position or -1: with ids 4 and 7 stored, id 7 gives 1 and id 9 gives -1.
	 */
	private final int indexOf(int id) {
		int n = 0;
		boolean found = false;
		if (counters != null) {
			Iterator it = counters.iterator();
			while (it.hasNext()) {
				ElapsedTimer counter = (ElapsedTimer) it.next();
				int compared = counter.getId();
				if (compared == id) {
					found = true;
					break;
				}
				n++;
			}
		}
		return found ? n : -1;
	}
	
	/**
	 * Delegates to the timer's pause.
	 */
	public void reset(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(message, String.valueOf(id)) });
		}
		((ElapsedTimer) counters.get(index)).pause();
	}
	
	public long peekElapsed(int id) {
		int index = indexOf(id);
		if (index < 0) {
			WDErreurManager.raiseErrorCode(1125, new String[] { MessageFormatter.format(message, String.valueOf(id)) });
		}
		return ((ElapsedTimer) counters.get(index)).getElapsed();
	}
	
	private static String decrypt(char c[]) {
		int i = 0;
		for (int j = c.length; j > i; i++) {
			int k = 0;
			switch (i % 5) {
			case 0:
				k = 117;
				break;
			case 1:
				k = 30;
				break;
			case 2:
				k = 45;
				break;
			case 3:
				k = 18;
				break;
			case 4:
				k = 29;
				break;
			}
			c[i] = (char) (c[i] ^ k);
		}

		return new String(c).intern();
	}
	
	static {
		char[] encryptedChars = "".toCharArray();
		if (encryptedChars.length == 1) {
			encryptedChars[0] = (char) (encryptedChars[0] ^ 29);
		}
		char c[] = encryptedChars;
		message = decrypt(c);
	}

	WDContexteVM() {
	}
	
	public static final ContextProvider<WDContexteVM> CREATOR = new WDContexteVMFactory();

	@Override
	public WDContexteBase copy(boolean toAuthorized) {
		return null;
	}

	/**
	 * Drops every timer; a later start recreates the list.
	 */
	@Override
	public void release() {
		if(counters != null) {
			counters.clear();
			counters = null;
		}
	}

}
