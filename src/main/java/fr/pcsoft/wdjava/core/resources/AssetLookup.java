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
	 * Uri du document : une URL réseau telle quelle, un fichier existant, sinon un asset de ce nom ; <code>null</code> s'il n'existe pas.
	 */
	public static android.net.Uri toUri(String chemin)
	{
		if(android.webkit.URLUtil.isNetworkUrl(chemin))
			return android.net.Uri.parse(chemin);
		java.io.File f = fr.pcsoft.wdjava.file.FileLocator.getFile(chemin);
		if(f.exists())
			return android.net.Uri.fromFile(f);
		InputStream in = openAsset(chemin);
		if(in == null)
			return null;
		try
		{
			in.close();
		}
		catch(IOException e)
		{
			// l'asset existe : seule sa fermeture a échoué
		}
		return android.net.Uri.parse("file:///android_asset/" + (chemin.startsWith("/") ? chemin.substring(1) : chemin));
	}

	private static final java.util.List<String> indexes = new java.util.ArrayList<String>();

	/**
	 * Indice de l'asset de ce nom (pour {@link #openAsset(int)}), -1 s'il n'existe pas.
	 */
	public static synchronized int getAssetIndex(String nom)
	{
		InputStream in = openAsset(nom);
		if(in == null)
			return -1;
		try
		{
			in.close();
		}
		catch(IOException e)
		{
			// l'asset existe : seule sa fermeture a échoué
		}
		if(!indexes.contains(nom))
			indexes.add(nom);
		return indexes.indexOf(nom);
	}

	public static synchronized InputStream openAsset(int index)
	{
		return index >= 0 && index < indexes.size() ? openAsset(indexes.get(index)) : null;
	}
}
