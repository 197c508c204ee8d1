/*
 * Reads typed values from a cursor by column name. Every getter goes through one index check, so a
 * missing or SQL NULL column gives null for text, 0 for numbers and false for booleans.
 */
package fr.pcsoft.wdjava.database.utils;

import android.database.Cursor;

/**
 * Lecture des colonnes d'un curseur par leur nom : une colonne absente ou vide donne null (texte) ou 0.
 */
public final class CursorUtils
{
	private CursorUtils()
	{
	}

	private static int index(Cursor c, String colonne)
	{
		int i = c.getColumnIndex(colonne);
		// getColumnIndex gives -1 for an unknown name, and a NULL cell is folded into the same -1,
		// so each getter needs only one test and never reads a NULL cell.
		return i >= 0 && !c.isNull(i) ? i : -1;
	}

	public static String getString(Cursor c, String colonne)
	{
		int i = index(c, colonne);
		return i >= 0 ? c.getString(i) : null;
	}

	public static long getLong(Cursor c, String colonne)
	{
		int i = index(c, colonne);
		return i >= 0 ? c.getLong(i) : 0L;
	}

	public static int getInt(Cursor c, String colonne)
	{
		int i = index(c, colonne);
		return i >= 0 ? c.getInt(i) : 0;
	}

	public static boolean getBoolean(Cursor c, String colonne)
	{
		return getInt(c, colonne) != 0;
	}

	public static void close(Cursor c)
	{
		// Accepts null and an already closed cursor.
		if(c != null && !c.isClosed())
			c.close();
	}
}
