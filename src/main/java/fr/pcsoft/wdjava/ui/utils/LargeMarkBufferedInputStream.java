package fr.pcsoft.wdjava.ui.utils;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * <code>BufferedInputStream</code> dont la méthode {@link #mark(int)} impose
 * une limite minimale de 131072 octets
 * 
 */
final class LargeMarkBufferedInputStream extends BufferedInputStream
{
	
	/**
	 * Modification de <code>mark</code> pour avoir une valeur minimale de
	 * 131072
	 * .
	 * 
	 * @see InputStream#mark(int)
	 */
	@Override
	public synchronized void mark(int readlimit)
	{
		super.mark(Math.max(readlimit, 131072));
	}
	
	/**
	 * Constructeur de <code>LargeMarkBufferedInputStream</code> basé sur le
	 * constructeur de <code>BufferedInputStream</code>
	 * .
	 * 
	 * @param in_
	 * @see BufferedInputStream#BufferedInputStream(InputStream)
	 */
	LargeMarkBufferedInputStream(InputStream in_)
	{
		super(in_);
	}
}
