package fr.pcsoft.wdjava.core.utils;

import java.io.OutputStream;

/**
 * Stand-in : flux d'écriture du moteur natif (désigné par son handle). Le moteur natif n'est pas là : rien n'est écrit.
 */
public class NativeStreamWriter extends OutputStream
{
	private final long handle;

	public NativeStreamWriter(long handle)
	{
		this.handle = handle;
	}

	@Override
	public void write(int b)
	{
	}
}
