/*
 * Answers questions about the app's external storage volumes, each named by its zero-based slot in
 * the array from getExternalFilesDirs. Every method that takes an index goes through getStorage,
 * which checks the slot and otherwise throws WDFileException; getState turns that exception into
 * -1.
 */
package fr.pcsoft.wdjava.file;

import android.os.Environment;

import java.io.File;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Périphériques de stockage externes de l'appareil, désignés par leur rang (à partir de 0) dans la liste du système.
 */
public final class ExternalStorage
{
	/** Catégories de répertoires, dans l'ordre de leur numéro (0 : la racine du stockage de l'application). */
	private static final String[] CATEGORIES = { null, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS,
			Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS,
			Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS,
			Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS };

	private ExternalStorage()
	{
	}

	private static File[] getStorages()
	{
		File[] dirs = ApplicationManager.getInstance().getContext().getExternalFilesDirs(null);
		// A null array becomes an empty one, so callers can take its length and loop without a
		// null check.
		return dirs != null ? dirs : new File[0];
	}

	private static File getStorage(int index) throws WDFileException
	{
		File[] dirs = getStorages();
		// Null slots count as invalid. The error reports the index one-based with the slot count,
		// e.g. index 2 with two slots gives "3" and "2".
		if(index < 0 || index >= dirs.length || dirs[index] == null)
			throw new WDFileException(String.valueOf(index + 1), String.valueOf(dirs.length));
		return dirs[index];
	}

	public static int getCount()
	{
		int n = 0;
		// Only non-null slots are counted, so [a, null, c] gives 2 although index 2 is valid.
		for(File f : getStorages())
			if(f != null)
				n++;
		return n;
	}

	/**
	 * Espace du stockage, en octets : 1 total, 2 utilisé, 3 (et autre) disponible.
	 */
	public static long getMemory(int index, int mode) throws WDFileException
	{
		File dir = getStorage(index);
		switch(mode)
		{
			case 1:
				return dir.getTotalSpace();
			case 2:
				// Used space is total minus free, e.g. 64 GB total and 10 GB free give 54 GB.
				return dir.getTotalSpace() - dir.getFreeSpace();
			default:
				return dir.getUsableSpace();
		}
	}

	public static String getPath(int index, int categorie) throws WDFileException
	{
		File dir = getStorage(index);
		if(categorie < 0 || categorie >= CATEGORIES.length)
			throw new WDFileException(String.valueOf(categorie));
		// Category 0 maps to null and so to the storage root itself; category 6, for example,
		// gives its Pictures subdirectory.
		File rep = CATEGORIES[categorie] == null ? dir : new File(dir, CATEGORIES[categorie]);
		rep.mkdirs();
		return rep.getAbsolutePath();
	}

	public static String getCache(int index) throws WDFileException
	{
		// Called only to check the index, so a bad index fails with the same error as the other
		// methods.
		getStorage(index);
		File[] caches = ApplicationManager.getInstance().getContext().getExternalCacheDirs();
		// The cache array is read separately and may be shorter or hold null slots, hence its own
		// check.
		if(caches == null || index >= caches.length || caches[index] == null)
			throw new WDFileException(String.valueOf(index + 1));
		return caches[index].getAbsolutePath();
	}

	public static boolean isRemovable(int index) throws WDFileException
	{
		return Environment.isExternalStorageRemovable(getStorage(index));
	}

	/**
	 * État du stockage : 1 monté, 2 monté en lecture seule, 0 absent ou inutilisable, -1 stockage inconnu.
	 */
	public static int getState(int index)
	{
		try
		{
			String etat = Environment.getExternalStorageState(getStorage(index));
			if(Environment.MEDIA_MOUNTED.equals(etat))
				return 1;
			if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(etat))
				return 2;
			return 0;
		}
		catch(WDFileException e)
		{
			// An invalid index gives -1, kept apart from 0 for a volume that exists but is not
			// mounted.
			return -1;
		}
	}
}
