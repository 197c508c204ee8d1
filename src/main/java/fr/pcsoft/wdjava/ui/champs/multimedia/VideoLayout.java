package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Layouteur d'une fenêtre video.
 * <br>
 */
class VideoLayout
	extends RelativeLayout {
	/**
	 * La vue video.
	 * <br>
	 */
	private VideoView videoView = null;
	/**
	 * Le Mediacontroller
	 * <br>
	 */
	private MediaController mediaController = null;
	/**
	 * La progressBar. Elle est affichée quand la video est en cours de chargement.
	 * <br>
	 */
	private ProgressBar progressBar = null;
	
	/**
	 * Constructeur
	 * <br>
	 *
	 * @param activity 
	 * 			Le context du champ vidéo
	 */
	public VideoLayout(Context activity) {
		super(activity);
		this.videoView = new VideoView(activity);
		addView(videoView);
		videoView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Permet de réinitialiser la position de la vidéo via son layoutParams.
	 * <br>
	 *
	 * @param video 
	 * 			la valeur de la taille vidéo (centré ou agrandi).
	 */
	public void setVideoLayout(TailleVideo video) {
		RelativeLayout.LayoutParams rllp =
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		switch(video) {
			case CENTRER :
				rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;

			case AGRANDIR :
				rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
		}
		videoView.setLayoutParams(rllp);
		requestLayout();
	}

	/**
	 * Supprime la progressBar des layouts.
	 * <br>
	 */
  private final void removeProgressBar() {
    if (progressBar != null) {
      VideoLayout.this.removeView(progressBar);
      progressBar = null;
    }
  }

	/**
	 * Affiche la progressBar au dessus de la vidéo
	 * <br>
	 */
  private final void showProgressBar() {
    if (progressBar == null) {
		progressBar = new ProgressBar(ActiviteUtils.getCurrentActivity(), null, android.R.attr.progressBarStyle);
      progressBar.setIndeterminate(true);
      RelativeLayout.LayoutParams rllp2 =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      rllp2.addRule(RelativeLayout.CENTER_IN_PARENT);
      Drawable d = progressBar.getIndeterminateDrawable();
      if(d!=null) {
        d.setAlpha(150);
      }
      addView(progressBar, rllp2);
    }
  }

	/**
	 * Appelé lors de l'initialisation du champ. On crée le MediaController d'une vidéo.
	 * <br>
	 */
	void initMediaController() {
		final Context context = ActiviteUtils.getCurrentActivity();
		mediaController = new MediaController(context);
		videoView.setMediaController(mediaController);
	}

	/**
	 * Retourne la vidéo view
	 * <br>
	 * @return 
	 * 			La VideoView
	 */
	public final VideoView getVideoView() {
		return videoView;
	}

	/**
	 * Retourne le mediaController d'une vidéo.
	 * <br>
	 */
	public final MediaController getMediaController() {
		return mediaController;
	}
}
