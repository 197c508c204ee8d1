package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Base de données SQLite de l'application.
 */
public final class DatabaseHelper
		extends
			SQLiteOpenHelper {
	static {

		CONTENT_PATH = decrypt(toXor("")); //$NON-NLS-1$

		final String[] vsSql = new String[14];

		vsSql[0] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[1] = decrypt(toXor(""));
		vsSql[2] = decrypt(toXor(""));
		vsSql[3] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[4] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[5] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[6] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[7] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[8] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[9] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[10] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[11] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[12] = decrypt(toXor("")); //$NON-NLS-1$
		vsSql[13] = decrypt(toXor(""));
		sqlStrings = vsSql;
	}
	/**
	 * Chemin relatif ajouté à l'uri des ressources.
	 */
	private static final String CONTENT_PATH;
	/**
	 * Version de la base de données.
	 */
	private static final int VERSION = 100;
	/**
	 * Chaînes utilisées pour l'uri et les requêtes SQL.
	 */
	private static final String[] sqlStrings;


	/**
	 * Fabrique l'uri d'une ressource à partir de son chemin.
	 *
	 * @param path Chemin de la ressource.
	 * @return uri de la ressource.
	 */
	public final Uri buildUri(String path) {

		final StringBuilder vBuilder = new StringBuilder(sqlStrings[0])
				.append(ApplicationManager.getInstance().getPackageName())
				.append("") //$NON-NLS-1$
				.append(CONTENT_PATH)
				.append("") //$NON-NLS-1$
				.append(path);
		return Uri.parse(vBuilder.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		final StringBuilder vBuilder = new StringBuilder(sqlStrings[10])
				.append(sqlStrings[11])
				.append("") //$NON-NLS-1$
				.append(sqlStrings[7])
				.append(sqlStrings[1])
				.append(sqlStrings[3])
				.append(sqlStrings[9])
				.append(sqlStrings[6])
				.append(sqlStrings[2])
				.append(sqlStrings[8])
				.append(sqlStrings[5])
				.append(sqlStrings[4]);
		db.execSQL(vBuilder.toString());


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {

		db.execSQL(sqlStrings[12]);
		onCreate(db);
	}

	/**
	 * Create an instance of DatabaseHelper.
	 *
	 * @param pContext Context associer.
	 */
	public DatabaseHelper(Context pContext) {


		super(pContext, sqlStrings[13], null, VERSION); // privateDatabaseFileName
	}

	private static String decrypt(char[] ca) {
		final int i = ca.length;
		char c;
		int k;
		char c2;
		for (k = 0; (i > k); ++k) {
			c = ca[k];
			switch (k % 5) {
				case 0:
					c2 = 17;
					break;
				case 1:
					c2 = 80;
					break;
				case 2:
					c2 = 14;
					break;
				case 3:
					c2 = 92;
					break;
				default:
					c2 = 14;
					break;
			}
			ca[k] = (char) (c ^ c2);
		}


		return new String(ca).intern();
	}

	private static char[] toXor(String string) {
		final char[] ca = string.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 14;
		}
		return ca;
	}
}
