package fr.pcsoft.wdjava.core.resources;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Accès aux fichiers livrés dans les assets de l'application.
 */
public final class AssetLookup
{
	private AssetLookup()
	{
	}

	/**
	 * Ouvre l'asset de ce nom, <code>null</code> s'il n'existe pas.
	 */
	public static InputStream openAsset(String nom)
	{
		try
		{
			return ApplicationManager.getInstance().getAssets().open(nom.startsWith("/") ? nom.substring(1) : nom);
		}
		catch(IOException e)
		{
			return null;
		}
	}

	/**
	 * URI d'un fichier, ou d'un asset pour un chemin relatif qui n'est pas un fichier.
	 */
	public static android.net.Uri getUri(String chemin)
	{
		java.io.File fichier = new java.io.File(chemin);
		if(fichier.isAbsolute() || fichier.exists())
			return android.net.Uri.fromFile(fichier);
		return android.net.Uri.parse("file:///android_asset/" + (chemin.startsWith("/") ? chemin.substring(1) : chemin));
	}

	/**
	 * @return l'identifiant de la ressource de ce nom et de ce type dans l'application, 0 si elle n'existe pas.
	 */
	private static int getIdentifier(String nom, String type)
	{
		ApplicationManager app = ApplicationManager.getInstance();
		return app.getResources().getIdentifier(nom, type, app.getContext().getPackageName());
	}

	/** @return l'identifiant de vue de ce nom, 0 s'il n'existe pas. */
	public static int getId(String nom)
	{
		return getIdentifier(nom, "id");
	}

	/** @return l'identifiant du layout de ce nom, 0 s'il n'existe pas. */
	public static int getLayoutId(String nom)
	{
		return getIdentifier(nom, "layout");
	}

	/** @return l'identifiant du menu de ce nom, 0 s'il n'existe pas. */
	public static int getMenuId(String nom)
	{
		return getIdentifier(nom, "menu");
	}
}
