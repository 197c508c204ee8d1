/*
 * Copies an image or video file into the device's shared media store through the ContentResolver.
 * The MIME type found from the extension picks the images or the videos collection. Any other
 * type, a path that is not a file, or a failed insert raises WDCoreException.
 */
package fr.pcsoft.wdjava.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Enregistrement d'un fichier image ou vidéo dans l'album de l'appareil (MediaStore).
 */
public final class GallerySaver
{
	private GallerySaver()
	{
	}

	/**
	 * Copie le fichier dans l'album.
	 *
	 * @return l'URI de l'élément créé.
	 */
	public static Uri save(WDObjet nomFichier) throws WDCoreException
	{
		File f = new File(nomFichier.getString());
		if(!f.isFile())
			throw new WDCoreException(f.getPath());
		String nom = f.getName();
		int point = nom.lastIndexOf('.');
		// A name without a dot, or an extension the map doesn't know, leaves mime null, which ends
		// in the exception below.
		String mime = point >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(nom.substring(point + 1).toLowerCase()) : null;
		Uri collection;
		if(mime != null && mime.startsWith("image/"))
			collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		else if(mime != null && mime.startsWith("video/"))
			collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		else
			throw new WDCoreException(f.getPath());
		ContentResolver cr = ApplicationManager.getInstance().getContentResolver();
		ContentValues valeurs = new ContentValues();
		valeurs.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		// insert only creates the entry; its bytes are written afterwards through the stream
		// opened on the returned URI.
		Uri uri = cr.insert(collection, valeurs);
		if(uri == null)
			throw new WDCoreException(f.getPath());
		try(OutputStream out = cr.openOutputStream(uri))
		{
			Files.copy(f.toPath(), out);
		}
		catch(IOException | RuntimeException e)
		{
			// The entry inserted above is deleted, so a failed copy leaves no empty item in the
			// album.
			cr.delete(uri, null, null);
			throw new WDCoreException(f.getPath(), e.getMessage());
		}
		return uri;
	}
}
