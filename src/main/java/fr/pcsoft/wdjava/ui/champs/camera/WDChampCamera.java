package fr.pcsoft.wdjava.ui.champs.camera;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.media.CameraManager;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ caméra : il affiche le flux de la caméra dès que sa surface est prête, et peut montrer un cadre de
 * lecture (de code-barres) par-dessus ; un clic lance son code de clic.
 */
public class WDChampCamera extends ChampBase
{
	/** Décodeur des images du flux (lecture de code-barres) : il reçoit les images par son Handler. */
	public interface Decodeur
	{
		Handler getHandler();

		void stop();
	}

	final CameraSurfaceView cameraView;
	private final FrameOverlayView cadreView;
	/** Le décodeur des images du flux, <code>null</code> sans lecture de code-barres. */
	Decodeur decoder = null;
	/** Cadre de lecture : 0 aucun, 1 le cadre seul, 3 le cadre avec le reste de l'image assombri. */
	int frameMode = 0;

	public WDChampCamera()
	{
		cameraView = new CameraSurfaceView(this, ActiviteUtils.getCurrentActivity());
		cadreView = new FrameOverlayView(this, ActiviteUtils.getCurrentActivity());
		ViewGroup conteneur = (ViewGroup)getCompConteneur();
		conteneur.addView(cameraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		conteneur.addView(cadreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		cameraView.setOnClickListener(new CameraClickListener(this));
		cameraView.attachSurfaceCallback();
	}

	@Override
	public View getCompPrincipal()
	{
		return cameraView;
	}

	/**
	 * Mode du cadre de lecture (0, 1 ou 3).
	 */
	public void setModeCadre(int mode)
	{
		frameMode = mode;
		cadreView.invalidate();
	}

	/**
	 * Le cadre de lecture, dans la vue : le rectangle central des trois quarts de la plus petite dimension ;
	 * <code>null</code> sans cadre.
	 */
	Rect getDecodeFrameRect()
	{
		if(frameMode == 0)
			return null;
		int l = cameraView.getWidth(), h = cameraView.getHeight();
		int cote = Math.min(l, h) * 3 / 4;
		return new Rect((l - cote) / 2, (h - cote) / 2, (l + cote) / 2, (h + cote) / 2);
	}

	/**
	 * Démarre le flux de la caméra sur la surface du champ (une fois ; il reste démarré ensuite).
	 */
	void demarrerFlux()
	{
		if(!isReleased())
			CameraManager.getInstance().startPreview(cameraView.getHolder());
	}

	@Override
	public void release()
	{
		cameraView.unregister();
		if(decoder != null)
			decoder.stop();
		super.release();
	}
}
