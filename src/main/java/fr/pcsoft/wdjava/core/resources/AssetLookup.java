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
}
