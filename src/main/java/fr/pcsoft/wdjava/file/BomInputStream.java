package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Stream permettant de gérer un flux contenant un BOM (Byte Order Mark).
 *
 */
public class BomInputStream extends InputStream
{
	private final PushbackInputStream stream;
	private final FileProgressInfo 	bom;
	private boolean bomSkipped=false;

	/**
	 * Constructeur 
	 * @param in le flux à ouvrir.
	 * @throws NullPointerException	si le flux est nul.
	 * @throws IOException	s'il y a une erreur lors de la lecture du flux.
	 */
	public BomInputStream(InputStream in)throws NullPointerException, IOException
	{
		int nbByte;
		stream = new PushbackInputStream(in,FileProgressInfo.getMaxLength());
		byte []bytes = new byte[FileProgressInfo.getMaxLength()];
		nbByte = stream.read(bytes);
		FileProgressInfo bomTmp=null;
		// Les octets non lus restent à zéro dans le tableau
		switch(nbByte)
		{
			case 4 :
					if( FileProgressInfo.UTF32_BE.matches(bytes)==true )
					{
						bomTmp = FileProgressInfo.UTF32_BE;
						break;
					}
					if( FileProgressInfo.UTF32_LE.matches(bytes)==true )
					{
						bomTmp = FileProgressInfo.UTF32_LE;
						break;
					}
			case 3 : 
					if( FileProgressInfo.UTF8.matches(bytes)==true )
					{
						bomTmp = FileProgressInfo.UTF8;
						break;
					}
			case 2 : 
					if( FileProgressInfo.UTF16_BE.matches(bytes)==true )
					{
						bomTmp = FileProgressInfo.UTF16_BE;
						break;
					} else
					if( FileProgressInfo.UTF16_LE.matches(bytes)==true )
					{
						bomTmp = FileProgressInfo.UTF16_LE;
						break;
					}
		}
		bom = bomTmp;
		if( nbByte>0)
		{
			stream.unread(bytes,0,nbByte);
		}
	}
	
	@Override
	public boolean markSupported()
	{
		return stream.markSupported(); 
	}

	@Override
	public synchronized void reset()throws IOException 
	{
		stream.reset();
	}

	@Override
	public synchronized void mark(int readlimit)
	{
		stream.mark(readlimit);
	}

	@Override
	public int read(byte[] b, int off, int len)throws IOException,NullPointerException
	{
		return stream.read(b, off, len);
	}

	/**
	 * Permet de passer la lecture du BOM s'il a été détecté.
	 * @return	le flux actuel.
	 * @throws IOException
	 */
	public final BomInputStream skipBom()throws IOException
	{
		// Uniquement si on n'a pas déjà ignoré le BOM
		if( bomSkipped==false && bom!=null )
		{
			stream.skip(bom.getBytes().length);
			bomSkipped = true;
		}
		return this;
	}

	@Override
	public int read()throws IOException
	{
		return stream.read();
	}

	/**
	 * Permet de récupérer le BOM lu.
	 * @return le BOM détecté ou null si aucun BOM.
	 */
	public final FileProgressInfo getBom()
	{
		return bom;
	}

	@Override
	public int read(byte[] b)throws IOException,NullPointerException
	{
		return stream.read(b, 0, b.length);
	}

	@Override
	public int available()throws IOException
	{
		return stream.available();
	}

	@Override
	public void close()throws IOException
	{
		stream.close();
	}

	@Override
	public long skip(long nbBytes)throws IOException
	{
		return stream.skip(nbBytes);
	}
}
