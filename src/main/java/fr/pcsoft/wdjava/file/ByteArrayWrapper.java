package fr.pcsoft.wdjava.file;

/**
 * Tableau d'octets porté par un objet (qu'une sous-classe peut nommer ou décrire).
 */
public class ByteArrayWrapper
{
	protected final byte[] octets;

	public ByteArrayWrapper(byte[] octets)
	{
		this.octets = octets;
	}
}
