package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

/**
 * Champ libellé : affiche un texte.
 */
public class WDLibelle extends WDChamp
{
	private String texte;

	public WDLibelle(String nom, String texte)
	{
		super(nom);
		this.texte = texte;
	}

	@Override
	protected View creerVue(Context contexte)
	{
		TextView vue = new EllipsizeTextView(this, contexte);
		vue.setText(texte);
		flipView = vue;
		vue.addOnLayoutChangeListener(new CameraDistanceListener(this));
		return vue;
	}

	@Override
	public String getString()
	{
		return texte;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		texte = valeur.getString();
		if(dureeRetournement > 0 && flipView != null && flipView.isShown())
		{
			// the label turns over, and shows its new text from the middle of the turn
			texteRetourne = texte;
			android.animation.ObjectAnimator retournement = android.animation.ObjectAnimator.ofObject(flipView, "rotationX", new FlipFloatEvaluator(this), 0f, 180f);
			retournement.setDuration(dureeRetournement);
			retournement.start();
		}
		else if(getVue() != null)
			((TextView)getVue()).setText(texte);
	}

	/** Décalage vertical du texte des libellés, en pixels. */
	static int textVerticalOffset = 0;

	/** Le texte est dessiné (pas pendant l'animation qui retourne le libellé). */
	boolean drawText = true;

	/** Type du contour du cadre extérieur : 0 aucun. */
	int outerBorderType = 0;

	/**
	 * Dessine le contour du cadre extérieur du libellé, selon son type.
	 */
	void dessinerContourCadreExterieur(Canvas canvas, int type)
	{
		if(type != 0 && cadre != null)
			cadre.drawBackground(canvas, getVue(), null);
	}

	/**
	 * Donne au texte la couleur du libellé, quand il en a une.
	 */
	void updateLabelTextColor()
	{
		if(couleurDonnee && getVue() != null)
			((TextView)getVue()).setTextColor(ColorConverter.toAndroidColor(couleur));
	}

	/** Vue que l'animation du libellé retourne. */
	View flipView = null;

	/** Durée du retournement quand le texte change, en ms ; 0 : le texte change sans animation. */
	private int dureeRetournement = 0;

	/** Texte montré au milieu du retournement. */
	private String texteRetourne = null;

	/**
	 * L'animation d'un libellé est son retournement quand son texte change.
	 */
	@Override
	protected void setParamAnimationChamp(int typeAnimation, int active, int dureeMs)
	{
		dureeRetournement = active != 0 ? (dureeMs == 0 ? 300 : dureeMs) : 0;
	}

	/**
	 * Milieu du retournement : le libellé montre son nouveau texte.
	 */
	void onFlipMidpoint()
	{
		if(texteRetourne != null)
		{
			((TextView)flipView).setText(texteRetourne);
			texteRetourne = null;
		}
	}

	protected WDLibelle()
	{
		this("", "");
	}

	/** Le libellé d'un champ libellé est son texte. */
	@Override
	public void setLibelle(String libelle)
	{
		setValeur(new fr.pcsoft.wdjava.core.types.WDChaine(libelle));
	}

	/** Texte que le libellé affiche. */
	public String getTexteAffiche()
	{
		return texte;
	}

	/** Vue qui affiche le texte du libellé. */
	public TextView getCompLibelle()
	{
		return (TextView)getVue();
	}
}
