package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ multimédia : joue la vidéo (ou le son) du fichier qui est sa valeur, avec les boutons de lecture d'Android.
 */
public class WDChampMultimedia extends ChampBase
{
	/** La vue du champ et la vidéo qu'elle contient. */
	final ViewGroup vueConteneur;
	final VideoLayout videoLayout;
	private String fichier = "";

	public WDChampMultimedia()
	{
		vueConteneur = (ViewGroup)getCompConteneur();
		videoLayout = new VideoLayout(ActiviteUtils.getCurrentActivity());
		videoLayout.setVideoLayout(TailleVideo.CENTRER);
		videoLayout.initMediaController();
		vueConteneur.addView(videoLayout);
	}

	@Override
	public View getCompPrincipal()
	{
		return videoLayout;
	}

	/**
	 * La vidéo occupe tout le champ (<code>true</code>) ou garde sa taille, centrée.
	 */
	public void setAgrandir(boolean agrandir)
	{
		videoLayout.setVideoLayout(agrandir ? TailleVideo.AGRANDIR : TailleVideo.CENTRER);
	}

	/**
	 * Valeur du champ : le fichier joué.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		fichier = valeur.getString();
		videoLayout.getVideoView().setVideoPath(fichier);
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(fichier);
	}

	@Override
	public String getString()
	{
		return fichier;
	}
}
