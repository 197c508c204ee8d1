package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileFilter;

/** 
 * Classe permettant de filtrer les dossiers des fichiers dans un dossier.
 *
 */
final class DirectoryFilter implements FileFilter 
{
	@Override
	public boolean accept(File pathname) 
	{
		return pathname.isDirectory();
	}
}
