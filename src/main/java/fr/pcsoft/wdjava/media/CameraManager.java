package fr.pcsoft.wdjava.media;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * La caméra de l'appareil : son ouverture, son flux affiché sur une surface, ses écouteurs prévenus du début et
 * de la fin du flux.
 */
@SuppressWarnings("deprecation")
public final class CameraManager
{
	private static CameraManager instance = null;

	private Camera camera = null;
	private boolean enCours = false;
	private final List<CameraListener> ecouteurs = new ArrayList<CameraListener>();

	private CameraManager()
	{
	}

	public static synchronized CameraManager getInstance()
	{
		if(instance == null)
			instance = new CameraManager();
		return instance;
	}

	/**
	 * La caméra ouverte, <code>null</code> avant le flux.
	 */
	public Camera getCamera()
	{
		return camera;
	}

	public boolean isPreviewing()
	{
		return enCours;
	}

	public PreviewFrame.Size getPreviewSize()
	{
		if(camera == null)
			return null;
		Camera.Size taille = camera.getParameters().getPreviewSize();
		return new PreviewFrame.Size(taille.width, taille.height);
	}

	public void addListener(CameraListener ecouteur)
	{
		if(!ecouteurs.contains(ecouteur))
			ecouteurs.add(ecouteur);
	}

	public void removeListener(CameraListener ecouteur)
	{
		ecouteurs.remove(ecouteur);
	}

	/**
	 * Ouvre la caméra au besoin et affiche son flux sur la surface ; les écouteurs en sont prévenus.
	 */
	public void startPreview(SurfaceHolder surface)
	{
		if(enCours)
			return;
		try
		{
			if(camera == null)
				camera = Camera.open();
			camera.setPreviewDisplay(surface);
		}
		catch(IOException | RuntimeException e)
		{
			WDErreurManager.reportError(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		camera.startPreview();
		enCours = true;
		for(CameraListener e : new ArrayList<CameraListener>(ecouteurs))
			e.onPreviewStart();
	}

	/**
	 * Arrête le flux et libère la caméra ; les écouteurs en sont prévenus.
	 */
	public void stopPreview()
	{
		if(camera == null)
			return;
		if(enCours)
		{
			camera.stopPreview();
			enCours = false;
			for(CameraListener e : new ArrayList<CameraListener>(ecouteurs))
				e.onPreviewStop();
		}
		camera.release();
		camera = null;
	}
}
