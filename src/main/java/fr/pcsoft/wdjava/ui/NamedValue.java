/*
 * An exception carrying a name plus either an integer code, returned by getCode, or a message. The
 * name-only constructor and the name-and-message constructor leave the code at 0.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Classe donnant la valeur associée.
 */
public class NamedValue
	extends WDCoreException 
{
	
	private int value = 0;

	@Override
	public int getCode() {
		return value;
	}

	public NamedValue(final String name) {
		super(name);
	}
	public NamedValue(final String name, final int value) {
		super(name);
		this.value = value;
	}
	public NamedValue(final String name, final String message) {
		super(name, message);
	}
		
}// class NamedValue
