package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Classe contenant les informations d'un fichier manipulé ainsi que le fichier
 * en cours de lecture ou d'écriture.
 *
 */
public class FileHandle
{
	// Mode d'accès au fichier
	private static final String accessMode=decodeString(toKeyChars(""));
	/**
	 * Chemin du fichier
	 */
	private String					path="";
	
	/**
	 * Fichier en cours de lecture.
	 */
	private RandomAccessFile		file=null;

	/**
	 * Identifiant du fichier.
	 */
	private Integer         		identifier=null;
	
	/**
	 * Indique si on supprime le fichier à sa fermeture.
	 */
	private boolean			 		deleteOnClose=false;
	
	/**
	 * Jeu de caractère utilisé pour le fichier
	 */
	private String		    		encoding=null;

	/**
	 * Constructeur 
	 * @param file	le fichier à manipuler.
	 * @param id	l'identifiant du fichier.
	 * @param openMode	le mode d'ouverture.
	 * @throws IOException 
	 */
	public FileHandle(File file,Integer id,int openMode)throws IOException
	{
		this.path 		= file.getAbsolutePath();
		this.identifier = id;
		if( openMode==0)
		{
			this.file = new RandomAccessFile(file,"");
		} else
		{
			this.file = new RandomAccessFile(file,accessMode);
		}
		
		FileProgressInfo bom = FileLocator.detectBom(file);
		if( bom!=null )
		{
			encoding = bom.getEncoding();
		}
	}
	
	/**
	 * Permet d'indiquer si on supprime le fichier à sa fermeture.
	 * @param b	true pour supprimer le fichier à sa fermeture.
	 */
	public final void setDeleteOnClose(boolean b)
	{
		this.deleteOnClose = b;
	}

	public final void close()throws IOException
	{
		// Fermeture du fichier s'il est ouvert
		RandomAccessFile f = getFile();
		if( f!=null )
		{
			try
			{
				f.close();
			} catch (Throwable e)
			{
				if( deleteOnClose==true )
				{
					new File(path).delete();
				}
				clear();
				throw e;
			}
		}
		if( deleteOnClose==true )
		{
			new File(path).delete();
		}
		clear();
	}

	/**
	 * Permet de vider les informations de ce descripteur de fichier.
	 */
	public void clear()
	{
		this.path 		= null;
		this.identifier = null;
		this.file		= null;
		this.encoding	= null;
	}

	@Override
	public String toString()
	{
		return path;
	}

	/**
	 * Accesseur sur le fichier
	 * @return le fichier ou null si aucune fichier n'est manipulé.
	 */
	public final RandomAccessFile getFile()
	{
		return file;
	}

	/**
	 * Récupération du jeu de caractères du fichier.
	 * @return le jeu de caractère ou null si non déterminé.
	 */
	public final String getEncoding()
	{
		return encoding;
	}

	/**
	 * Récupération du chemin du fichier.
	 * @return	le chemin du fichier ou null si les informations ont été vidées.
	 */
	public final String getPath()
	{
		return path;
	}

	/**
	 * Permet de récuperer l'identifiant du fichier.
	 * @return l'identifiant ou null si pas d'identifiant.
	 */
	public final Integer getIdentifier()
	{
		return identifier;
	}
	private static String decodeString(char[]chars)
	{
		int length = chars.length;
		for(int scan=0; length>scan; scan++)
		{
			int key;
			switch(scan%5)
			{
				case 0 : key = 15; break;
				case 1 : key = 121; break;
				case 2 : key = 124; break;
				case 3 : key = 68; break;
				default : key = 109; break;
			}
			chars[scan] = (char) (chars[scan]^key);
		}
		return new String(chars).intern();
	}
	private static char[] toKeyChars(String str)
	{
		char[] tabCars = str.toCharArray();
		if( tabCars.length == 1)
		{
			tabCars[0] = (char) (tabCars[0]^((int) 0x6D));
		}
		return tabCars;
	}
}
