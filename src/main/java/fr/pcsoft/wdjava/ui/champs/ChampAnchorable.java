package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;

/**
 * Objet d'interface qui peut être ancré dans son conteneur.
 */
public abstract class ChampAnchorable extends ChampObjet
{
	protected ChampAnchorable()
	{
	}

	protected ChampAnchorable(String nom)
	{
		super(nom);
	}

	// --- Vues, état, couleurs et valeur initiale d'un champ ---

	/** État du champ : 0 actif, 4 grisé (voir setEtat). */
	public int etat = 0;
	/** Couleur et couleur de fond du champ (couleurs WLangage). */
	public int couleur = 0;
	public int couleurFond = 0x00ffffff;
	private FrameLayout conteneur = null;
	/** La fenêtre interne qui contient le champ, ou <code>null</code>. */
	public FenetreInterneSuperChamp fenetreInterne = null;
	private int option = 0;

	/**
	 * La vue principale du champ (celle qui affiche sa valeur).
	 */
	public View getCompPrincipal()
	{
		return null;
	}

	/**
	 * La vue qui contient le champ dans sa fenêtre.
	 */
	public View getCompConteneur()
	{
		if(conteneur == null)
		{
			Context contexte = ActiviteUtils.getCurrentActivity();
			conteneur = new FrameLayout(contexte != null ? contexte : ApplicationManager.getInstance().getContext());
		}
		return conteneur;
	}

	public int _getEtat()
	{
		return etat;
	}

	/**
	 * Change l'état du champ (0 actif, 4 grisé...) et l'applique à sa vue.
	 */
	public void setEtat(int etat)
	{
		this.etat = etat;
		applyState(etat);
	}

	protected void applyState(int etat)
	{
	}

	/**
	 * Le champ ignore les touchers (état autre qu'actif).
	 */
	public boolean isBloqueTouchEvent()
	{
		return etat != 0;
	}

	public boolean isChampFocusable()
	{
		return true;
	}

	public void setCouleur(int couleur)
	{
		this.couleur = couleur;
		appliquerCouleur(couleur);
	}

	public WDEntier4 getCouleur()
	{
		return new WDEntier4(couleur);
	}

	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
		appliquerCouleurFond(couleur);
	}

	protected void appliquerCouleur(int couleur)
	{
	}

	protected void appliquerCouleurFond(int couleur)
	{
	}

	protected void appliquerTransparent()
	{
	}

	protected void appliquerCouleurFondTransparent()
	{
	}

	protected void appliquerCadreExterieur(Border cadre)
	{
	}

	public void setValeurInitiale(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public void setValeurInitiale(String valeur)
	{
		setValeurInitiale(new WDChaine(valeur));
	}

	public WDObjet getValeurInitiale()
	{
		return null;
	}

	public WDObjet getOption()
	{
		return new WDEntier4(option);
	}

	public void setOption(int option)
	{
		this.option = option;
	}

	/**
	 * La fenêtre qui contient le champ, ou <code>null</code>.
	 */
	public WDFenetre getFenetreMere()
	{
		return getObjOrParentOfType(WDFenetre.class);
	}

	/**
	 * La fenêtre du champ est affichée (son activité existe).
	 */
	public boolean isFenetreCree()
	{
		WDFenetre fenetre = getFenetreMere();
		return fenetre != null && fenetre.isFenetreCree();
	}

	/**
	 * Change la taille du champ ; renvoie vrai si la taille a été appliquée.
	 */
	public boolean setTailleChamp(int largeur, int hauteur, int echelle)
	{
		View vue = getCompConteneur();
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		if(params == null)
			vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
		else
		{
			params.width = largeur;
			params.height = hauteur;
			vue.requestLayout();
		}
		return true;
	}

	/** Couleur de fond appliquée (couleur WLangage). */
	protected int backgroundColor = 0x00ffffff;
	/** Vue qui héberge le champ hors de sa fenêtre (colonne de table...), ou <code>null</code>. */
	protected ViewGroup externalHost = null;

	// Propriétés Image, ImageFond, BorneMin, BorneMax, Vertical : sans effet pour un champ qui n'en a pas.

	public void setImage(String image)
	{
	}

	public WDChaine getImage()
	{
		return new WDChaine("");
	}

	public void setImageFond(String image)
	{
	}

	public WDChaine getImageFond()
	{
		return new WDChaine("");
	}

	public void setValeurInitiale(int valeur)
	{
		setValeurInitiale(new WDEntier4(valeur));
	}

	public void setBorneMin(WDObjet valeur)
	{
	}

	public WDObjet getBorneMin()
	{
		return new WDEntier4(0);
	}

	public void setBorneMax(WDObjet valeur)
	{
	}

	public WDObjet getBorneMax()
	{
		return new WDEntier4(0);
	}

	public WDBooleen getVertical()
	{
		return new WDBooleen(false);
	}

	/**
	 * Remet le champ à sa valeur initiale.
	 */
	public void raz(boolean recursif)
	{
	}

	/**
	 * La vue qui garde pour elle les mouvements (glisser) au lieu de les laisser faire défiler la fenêtre.
	 */
	protected View findViewInterceptMoveMotionEvent()
	{
		return null;
	}

	/** Le champ peut être saisi dans une zone répétée. */
	public boolean isChampEditableDansZR()
	{
		return false;
	}

	/** La valeur est sauvée en fin d'édition dans une zone répétée. */
	public boolean isSauverValeurEnFinEditionZR()
	{
		return false;
	}

	/** La propriété liée automatiquement à l'attribut d'une zone répétée. */
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	private boolean modifie = false;

	/**
	 * Le champ a été modifié par l'utilisateur.
	 */
	public void onModifChamp()
	{
		modifie = true;
	}

	/**
	 * Le champ a été modifié par l'utilisateur depuis l'ouverture de la fenêtre.
	 */
	public boolean isModifie()
	{
		return modifie;
	}

	/**
	 * Exécute le traitement d'événement <code>num</code> lancé par l'utilisateur sur un champ de type <code>type</code>.
	 */
	public WDObjet appelPCode_TLM(int num, int type)
	{
		return appelPCode(num);
	}
}
