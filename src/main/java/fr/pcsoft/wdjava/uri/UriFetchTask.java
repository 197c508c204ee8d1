package fr.pcsoft.wdjava.uri;

import android.net.Uri;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lecture d'une ressource désignée par une URI hors du thread principal, en mémoire ou vers un fichier
 * (paramètres de {@link #execute} : l'URI, le fichier résultat ou <code>null</code>, le type MIME demandé ou <code>null</code>).<br>
 * La procédure de fin reçoit ensuite, dans le thread principal, la réussite puis le contenu lu (le chemin du fichier écrit)
 * ou le message d'erreur.
 */
final class UriFetchTask extends AsyncTask<Object, Void, WDObjet[]>
{
	private final WDCallback callback;

	UriFetchTask(WDCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected WDObjet[] doInBackground(Object... params)
	{
		Uri uri = (Uri) params[0];
		String fichier = (String) params[1];
		try
		{
			InputStream in = UriHelper.openUriStream(uri, (String) params[2]);
			try
			{
				if (fichier == null)
				{
					return new WDObjet[] { new WDBooleen(true), new WDBuffer(StreamUtils.readAllBytes(in)) };
				}
				File f = FileLocator.getFile(fichier);
				StreamUtils.copyToFile(in, f);
				return new WDObjet[] { new WDBooleen(true), new WDChaine(f.getPath()) };
			}
			finally
			{
				in.close();
			}
		}
		catch (UriError e)
		{
			return new WDObjet[] { new WDBooleen(false), new WDChaine(e.getMessage()) };
		}
		catch (IOException e)
		{
			return new WDObjet[] { new WDBooleen(false), new WDChaine(e.getMessage()) };
		}
	}

	@Override
	protected void onPostExecute(WDObjet[] resultat)
	{
		if (callback != null)
			callback.execute(WDCallback.FLAG_HANDLE_ERRORS, resultat);
	}
}
