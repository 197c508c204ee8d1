package fr.pcsoft.wdjava.gallery;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.function.Consumer;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.uri.UriHelper;

/**
 * Choix d'une image ou d'une vidéo de l'album de l'appareil par l'utilisateur.<br>
 * Type de contenu : 1 images, 2 vidéos, 3 les deux. Le résultat est l'URI de l'élément choisi, une chaîne vide sans
 * choix.
 */
public final class GallerySelector
{
	private GallerySelector()
	{
	}

	private static Intent getIntent(int type) throws MediaException
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		switch(type)
		{
			case 1:
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				break;
			case 2:
				intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
				break;
			case 3:
				intent.setType("*/*");
				intent.putExtra(UriHelper.getName(5), new String[] { "image/*", "video/*" });
				break;
			default:
				throw new MediaException(String.valueOf(type));
		}
		return intent;
	}

	private static void start(int type, Consumer<String> destinataire) throws MediaException
	{
		Intent intent = getIntent(type);
		Activity activite = ActiviteUtils.getActivity(true);
		if(activite == null)
			throw new MediaException(String.valueOf(type));
		PickFragment f = new PickFragment();
		f.intent = intent;
		f.destinataire = destinataire;
		activite.getFragmentManager().beginTransaction().add(f, null).commitAllowingStateLoss();
	}

	/**
	 * Choix attendu : attend le choix de l'utilisateur (le thread principal traite ses messages pendant l'attente).
	 */
	public static String select(int type) throws MediaException
	{
		Loader<String> loader = new Loader<String>()
		{
			@Override
			protected void load()
			{
			}
		};
		start(type, loader::finishWith);
		try
		{
			loader.execute();
			String res = loader.getResult();
			return res != null ? res : "";
		}
		catch(Exception e)
		{
			throw new MediaException(e.getMessage());
		}
	}

	/**
	 * Choix asynchrone : la procédure reçoit l'URI de l'élément choisi (une chaîne vide sans choix).
	 */
	public static void selectAsync(int type, final Callbackable callback) throws MediaException
	{
		start(type, res -> WDCallback.executeCallback(callback, new WDChaine(res != null ? res : "")));
	}
}
