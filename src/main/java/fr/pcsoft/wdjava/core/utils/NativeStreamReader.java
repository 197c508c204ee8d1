package fr.pcsoft.wdjava.core.utils;

import java.io.InputStream;

/**
 * Stand-in : flux de lecture du moteur natif (désigné par son handle). Le moteur natif n'est pas là : le flux est vide.
 */
public class NativeStreamReader extends InputStream
{
	private final long handle;

	public NativeStreamReader(long handle)
	{
		this.handle = handle;
	}

	@Override
	public int read()
	{
		return -1;
	}
}
