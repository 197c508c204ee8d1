package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Champ bouton : un clic exécute son code de clic.
 */
public class WDBouton extends WDChamp implements BoutonControl
{
	/** Vue du bouton. */
	BoutonView boutonView = null;
	/** Le clic donne le focus au bouton. */
	boolean focusOnClick = false;
	/** Bouton à bascule (on/off), et son état : enfoncé quand il est à on. */
	boolean onOffMode = false;
	boolean forcedPressed = false;
	/** Libellé du bouton, et s'il est affiché. */
	String titleText;
	boolean titleDisplayed = true;
	/** Icône du bouton, sa position (octet 16 : sa gravité) et si elle se place contre le texte. */
	Drawable iconDrawable = null;
	long iconPosition = 0L;
	boolean iconNextToText = false;
	/** Écarts entre l'icône et le texte, en pixels. */
	static int horizontalTextIconSpacing = DisplayUtils.PX_5DP;
	static int verticalTextIconSpacing = DisplayUtils.PX_5DP;
	/** Options de l'image du bouton (octet 32 : son nombre d'états). */
	long optionsImage = 0L;
	/** Cadres du bouton : normal, enfoncé, survolé. */
	Border border = null;
	Border pressedBorder = null;
	Border hoverBorder = null;
	/** Contour de la forme du bouton, ou <code>null</code> s'il est rectangulaire. */
	Path clipPath = null;
	/** État interne de l'icône animée (3 : grisé). */
	int internalState = 0;
	/** Le relâchement en cours vient d'une touche. */
	boolean keyUpInProgress = false;
	/** Le code de clic est lancé après le traitement de l'événement. */
	boolean deferClick = false;
	/** Bouton par défaut de la fenêtre. */
	boolean defaultButton = false;
	/** Délai avant le clic automatique, en ms. */
	int delai = 0;

	public WDBouton(String nom, String libelle)
	{
		super(nom);
		this.titleText = libelle;
	}

	/**
	 * Code de clic du bouton.
	 */
	protected void clic()
	{
	}

	@Override
	protected View creerVue(Context contexte)
	{
		BoutonView vue = new BoutonView(this, contexte);
		vue.setText(titleText);
		boutonView = vue;
		vue.setOnClickListener(new BoutonClickListener(this));
		return vue;
	}

	/**
	 * Le clic de l'utilisateur : une erreur du code de clic est montrée et l'application continue.
	 */
	@Override
	public WDObjet appelPCode_TLM(int num, int type)
	{
		try
		{
			return super.appelPCode_TLM(num, type);
		}
		catch(RuntimeException e)
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/** Le conteneur du bouton (sa fenêtre). */
	fr.pcsoft.wdjava.ui.champs.ChampConteneur parent = null;

	@Override
	public void setPere(fr.pcsoft.wdjava.ui.ChampObjet pere)
	{
		super.setPere(pere);
		parent = pere instanceof fr.pcsoft.wdjava.ui.champs.ChampConteneur ? (fr.pcsoft.wdjava.ui.champs.ChampConteneur)pere : null;
	}

	@Override
	public void setDelai(int delai)
	{
		this.delai = delai;
	}

	@Override
	public boolean isOnOff()
	{
		return onOffMode;
	}

	/**
	 * État de l'icône selon l'état du champ : 3 grisé, 1 enfoncé, 0 sinon.
	 */
	int calculerEtatInterne(int etat)
	{
		if (etat == 4)
			return 3;
		return boutonView != null && (boutonView.isPressed() || forcedPressed) ? 1 : 0;
	}

	boolean hasShape()
	{
		return clipPath != null;
	}

	/**
	 * Recalcule le contour de la forme à la taille de la vue.
	 */
	void updateShape()
	{
		clipPath.rewind();
		clipPath.addRect(0, 0, boutonView.getWidth(), boutonView.getHeight(), Path.Direction.CW);
	}

	boolean isMaterialDesign()
	{
		return fr.pcsoft.wdjava.core.application.ApplicationManager.getInstance().getProjet().isActiveThemeMaterialDesign();
	}

	@Override
	public String getString()
	{
		return titleText;
	}

	/** Le libellé donné s'affiche sur le bouton. */
	@Override
	public void setLibelle(String libelle)
	{
		titleText = libelle;
		if(boutonView != null)
			boutonView.setText(libelle);
	}

	@Override
	public fr.pcsoft.wdjava.core.types.WDChaine getLibelle()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(titleText);
	}

	/** L'image du fichier donné est l'icône que le bouton dessine. */
	@Override
	public void setImage(String image)
	{
		iconDrawable = fr.pcsoft.wdjava.ui.image.DrawableLoader.loadDrawable(image);
		if(iconDrawable != null)
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
		if(boutonView != null)
			boutonView.invalidate();
	}

	/**
	 * Le clic (événement 18) exécute le code de clic du bouton.
	 */
	@Override
	protected WDObjet executerTraitement(int num)
	{
		if(num == 18)
			clic();
		return super.executerTraitement(num);
	}
}
