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

	/**
	 * Identifiant de la ressource de l'application (image, son) de ce nom, sans chemin ni extension ; -1 sans
	 * ressource de ce nom.
	 */
	public static int getResourceId(String nom)
	{
		android.content.Context ctx = ApplicationManager.getInstance().getContext();
		String base = new java.io.File(nom).getName();
		int point = base.lastIndexOf('.');
		if(point > 0)
			base = base.substring(0, point);
		for(String type : new String[] { "drawable", "mipmap", "raw" })
		{
			int id = ctx.getResources().getIdentifier(base, type, ctx.getPackageName());
			if(id != 0)
				return id;
		}
		return -1;
	}

	/**
	 * URI d'un son : la ressource de l'application de ce nom, sinon le fichier ou l'URI donné.
	 */
	public static android.net.Uri getResourceUri(String nom)
	{
		int id = getResourceId(nom);
		if(id != -1)
			return android.net.Uri.parse("android.resource://" + ApplicationManager.getInstance().getContext().getPackageName() + "/" + id);
		return nom.indexOf(':') > 1 ? android.net.Uri.parse(nom) : android.net.Uri.fromFile(new java.io.File(nom));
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

	/**
	 * Image de la ressource de l'application de ce nom ; <code>null</code> sans ressource de ce nom.
	 */
	public static android.graphics.drawable.Drawable getDrawable(String nom)
	{
		int id = getResourceId(nom);
		return id != -1 ? ApplicationManager.getInstance().getContext().getResources().getDrawable(id, null) : null;
	}

	/**
	 * Ouvre la ressource brute (res/raw) de cet identifiant : la définition d'un état...
	 */
	public static InputStream openResource(int id)
	{
		return ApplicationManager.getInstance().getContext().getResources().openRawResource(id);
	}

	/** @return le texte (ressource string) de ce nom, le nom lui-même sans ressource de ce nom. */
	public static String getString(String nom)
	{
		int id = getIdentifier(nom, ApplicationManager.getName(46));
		return id != 0 ? ApplicationManager.getInstance().getContext().getString(id) : nom;
	}
}
