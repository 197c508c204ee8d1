package fr.pcsoft.wdjava.net.http;

import java.io.ByteArrayInputStream;

/**
 * Contenu d'un fichier gardé en mémoire, lu comme un flux, avec le nom du fichier.
 */
public class CachedFile extends ByteArrayInputStream
{
	private final String label;

	public CachedFile(byte[] contenu, String label)
	{
		super(contenu);
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}
}
