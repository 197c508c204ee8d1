package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Objet d'interface qui peut être ancré dans son conteneur.
 */
public abstract class ChampAnchorable extends WindowOwner implements ChampDescriptor
{
	protected ChampAnchorable()
	{
	}

	protected ChampAnchorable(String nom)
	{
		super(nom);
	}

	/** Option de champ : le champ a été créé par programmation. */
	public static final int FLAG_CREE_PAR_PROGRAMMATION = 4;

	private static int faaDesactiveesPartout = 0;
	private int faaDesactivees = 0;
	private int flags = 0;
	private boolean modifie = false;

	@Override
	public boolean isChamp()
	{
		return !isFenetre();
	}

	/**
	 * Vue principale du champ, <code>null</code> s'il n'est pas affiché.
	 */
	public View getCompPrincipal()
	{
		return null;
	}

	@Override
	public void prendreFocus()
	{
		View vue = getCompPrincipal();
		if(vue != null)
		{
			vue.setFocusableInTouchMode(true);
			vue.requestFocus();
		}
		super.prendreFocus();
	}

	/**
	 * Unité des tailles et positions du champ : celle de sa fenêtre.
	 */
	public int getDisplayUnit()
	{
		FenetreOuvrable fenetre = getFenetreMere();
		return fenetre != null ? fenetre.getDisplayUnit() : DisplayUtils.UNIT_DP;
	}

	public static void activeFAATousChamps(int faa)
	{
		faaDesactiveesPartout &= ~faa;
	}

	public static void desactiveFAATousChamps(int faa)
	{
		faaDesactiveesPartout |= faa;
	}

	public void activeFAA(int faa)
	{
		faaDesactivees &= ~faa;
	}

	public void desactiveFAA(int faa)
	{
		faaDesactivees |= faa;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isModifie()
	{
		return modifie;
	}

	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}

	/**
	 * Taille utile (zone qui défile) : seuls les champs qui défilent en ont une.
	 */
	public void setTailleUtile(int largeur, int hauteur)
	{
	}

	/**
	 * Remise à zéro du champ (à sa valeur initiale ou vide) ; un champ sans valeur n'a rien à faire.
	 */
	public void raz(boolean valeurInitiale)
	{
	}

	/**
	 * Recopie la valeur affichée dans la source du champ ; un champ sans source n'a rien à faire.
	 */
	public void screenToSource(String nomSource)
	{
	}

	/**
	 * Dernière position (en pixels, dans le champ) où le champ a été touché, -1 s'il ne l'a pas été.
	 */
	public int getSourisPosX()
	{
		return sourisX;
	}

	public int getSourisPosY()
	{
		return sourisY;
	}

	/**
	 * Note la position où le champ vient d'être touché.
	 */
	public void setSourisPos(int x, int y)
	{
		sourisX = x;
		sourisY = y;
	}

	private int sourisX = -1;
	private int sourisY = -1;

	/**
	 * Anime une propriété du champ (X, Y, Opacite) jusqu'à la valeur donnée, pendant la durée donnée en
	 * millisecondes.
	 */
	public void jouerAnimation(String propriete, int valeur, int options, long duree)
	{
		View vue = getCompPrincipal();
		if(vue == null)
			return;
		String p = propriete.toLowerCase();
		ViewPropertyAnimator anim = (p.equals("x") || p.equals("y") ? getCompConteneur() : vue).animate().setDuration(duree);
		if(p.equals("x"))
			anim.x(DisplayUtils.unitToPxIntDefault(valeur, getDisplayUnit()));
		else if(p.equals("y"))
			anim.y(DisplayUtils.unitToPxIntDefault(valeur, getDisplayUnit()));
		else if(p.startsWith("opacit"))
			anim.alpha(valeur / 100f);
		else
			WDErreurManager.raiseError(propriete);
		anim.start();
	}

	/**
	 * Ouvre le menu contextuel du champ affiché.
	 */
	public void showContextMenu()
	{
		View vue = getCompPrincipal();
		if(vue != null)
			vue.showContextMenu();
	}

	/**
	 * État du champ : 0 actif, 4 grisé (les autres valeurs sont des états que le champ montre à sa façon).
	 */
	public int _getEtat()
	{
		return etat;
	}

	/** Hors de l'état actif (affichage seulement, grisé...), le champ ne réagit plus à l'utilisateur. */
	@Override
	protected void applyState(int etat)
	{
		if(getCompPrincipal() != null)
			getCompPrincipal().setEnabled(etat == 0);
	}

	// --- Vues, état, couleurs et valeur initiale d'un champ ---

	/** Couleur et couleur de fond du champ (couleurs WLangage). */
	public int couleur = 0;
	public int couleurFond = 0x00ffffff;
	/** Une couleur, une couleur de fond a été donnée au champ (noir et blanc compris). */
	protected boolean couleurDonnee = false, couleurFondDonnee = false;
	private FrameLayout conteneur = null;
	/** La fenêtre interne qui contient le champ, ou <code>null</code>. */
	public FenetreInterneSuperChamp fenetreInterne = null;
	private int option = 0;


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
		couleurDonnee = true;
		appliquerCouleur(couleur);
	}

	public WDEntier4 getCouleur()
	{
		return new WDEntier4(couleur);
	}

	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
		couleurFondDonnee = true;
		appliquerCouleurFond(couleur);
	}

	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(couleurFond);
	}

	/** La couleur est celle du texte de la vue du champ, quand elle en montre un. */
	protected void appliquerCouleur(int couleur)
	{
		if(getCompPrincipal() instanceof TextView)
			((TextView)getCompPrincipal()).setTextColor(ColorConverter.toAndroidColor(couleur));
	}

	protected void appliquerCouleurFond(int couleur)
	{
		if(getCompPrincipal() != null)
			getCompPrincipal().setBackgroundColor(ColorConverter.toAndroidColor(couleur));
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

	/** Cadre extérieur donné par le code de la fenêtre : la vue du champ le dessine. */
	public void setCadreExterieur(Border cadre)
	{
		this.cadre = cadre;
		appliquerCadreExterieur(cadre);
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
	 * La fenêtre du champ est affichée (son activité existe).
	 */
	public boolean isFenetreCree()
	{
		FenetreOuvrable fenetre = getFenetreMere();
		return fenetre != null && fenetre.isFenetreCree();
	}

	/**
	 * Change la taille du champ ; renvoie vrai si la taille a été appliquée.
	 */
	public boolean setTailleChamp(int largeur, int hauteur, int echelle)
	{
		if(largeurBase == 0 && hauteurBase == 0)
		{
			largeurBase = largeur;
			hauteurBase = hauteur;
		}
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


	/**
	 * Le champ a été modifié par l'utilisateur.
	 */
	public void onModifChamp()
	{
		setModifie(true);
	}


	/**
	 * Exécute le traitement d'événement <code>num</code> lancé par l'utilisateur sur un champ de type <code>type</code>.
	 */
	public WDObjet appelPCode_TLM(int num, int type)
	{
		return appelPCode(num);
	}

	/** L'élément qui contient le champ (sa fenêtre...), ou <code>null</code>. */
	protected ChampParent champParent = null;
	/** La colonne de table qui affiche le champ, ou <code>null</code>. */
	protected Object colonne = null;

	@Override
	public void setPere(ChampObjet pere)
	{
		super.setPere(pere);
		champParent = pere instanceof ChampParent ? (ChampParent)pere : null;
		fenetre = getFenetreMere();
	}

	/**
	 * Le champ garde pour lui les mouvements qui feraient défiler la fenêtre.
	 */
	protected boolean isInterceptTouchEventForScroll()
	{
		return false;
	}

	/**
	 * Le champ peut défiler du déplacement donné.
	 */
	protected boolean canScroll(int dx, int dy)
	{
		return false;
	}

	/** La vue qui défile dans le champ. */
	public View getScrollableView()
	{
		return getCompPrincipal();
	}

	/** Propriété ImageEtat : nombre d'états de l'image du champ. */
	public WDEntier4 getImageEtat()
	{
		return new WDEntier4(1);
	}

	public void setImageEtat(int nbEtats)
	{
	}

	/**
	 * Paramètres d'une animation du champ : son type, active ou non, sa durée.
	 */
	protected void setParamAnimationChamp(int typeAnimation, int active, int dureeMs)
	{
	}

	/**
	 * Redessine la vue du champ, sur le thread principal.
	 */
	protected void repaintInUIThread()
	{
		final View vue = getCompPrincipal();
		if(vue != null)
			vue.postInvalidate();
	}

	/**
	 * La fenêtre qui contient le champ, ou <code>null</code> (voir getFenetreMere).
	 */
	public FenetreOuvrable fenetre = null;

	/**
	 * Cadre intérieur du champ (autour de sa valeur).
	 */
	protected void appliquerCadreInterne(Border cadre)
	{
	}

	public void setCouleurJauge(int couleur)
	{
	}

	public WDEntier4 getCouleurJauge()
	{
		return new WDEntier4(0);
	}

	/**
	 * Cadre extérieur du champ, dessiné par sa vue, ou <code>null</code>.
	 */
	public Border cadre = null;

	public boolean _isVisible()
	{
		final View vue = getCompConteneur();
		return vue != null && vue.getVisibility() == View.VISIBLE;
	}

	public WDBooleen getPubliciteChargee()
	{
		return new WDBooleen(false);
	}

	public WDBooleen getModeTest()
	{
		return new WDBooleen(false);
	}

	/**
	 * Largeur du contenu de la vue du champ, en pixels.
	 */
	protected int measureContentWidth()
	{
		return ViewUtils.getContentWidth(getCompPrincipal());
	}

	/**
	 * Hauteur du contenu de la vue du champ, en pixels.
	 */
	protected int measureContentHeight()
	{
		final View vue = getCompPrincipal();
		if(vue == null)
			return 0;
		vue.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return vue.getMeasuredHeight();
	}

	/**
	 * Le champ prend la taille de son contenu.
	 */
	public void wrapSizeToContent()
	{
		setTailleChamp(measureContentWidth(), measureContentHeight(), 0);
	}

	protected boolean parentDoNotScrollOnFocusGained = false;

	/**
	 * Quand le champ prend le focus, la fenêtre ne défile pas pour le montrer.
	 */
	public void setParentDoNotScrollOnFocusGained(boolean b)
	{
		parentDoNotScrollOnFocusGained = b;
	}

	/**
	 * Le doigt touche la vue du champ : un appui sur le bouton gauche, à la position notée (SourisPosX, SourisPosY).
	 */
	public boolean onTouch(View vue, MotionEvent event)
	{
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			// dans le champ : la vue touchée (la liste d'une table) peut être placée dans sa vue principale
			int[] touchee = new int[2], principale = new int[2];
			vue.getLocationInWindow(touchee);
			getCompPrincipal().getLocationInWindow(principale);
			setSourisPos((int) event.getX() + touchee[0] - principale[0], (int) event.getY() + touchee[1] - principale[1]);
			appuiSurBoutonGauche();
		}
		return false;
	}

	public void appuiSurBoutonGauche()
	{
	}

	public void setFenetre(FenetreOuvrable fenetre)
	{
		this.fenetre = fenetre;
	}

	public void setSecuriteHTML(boolean securite)
	{
	}

	public WDBooleen getSecuriteHTML()
	{
		return new WDBooleen(false);
	}

	public WDObjet getAvecZoom()
	{
		return new WDBooleen(false);
	}

	public void setAvecZoom(boolean avecZoom)
	{
	}

	/** Shows or hides the control's view (property Visible). */
	public void appliquerVisibilite(boolean visible)
	{
		final View vue = getCompConteneur();
		if (vue != null)
			vue.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Map type, traffic and zoom level (map controls); none for the others. */
	public WDObjet getModeCarte()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setModeCarte(int mode)
	{
	}

	public WDBooleen getInfoTraficRoutier()
	{
		return new WDBooleen(false);
	}

	public void setInfoTraficRoutier(boolean infoTrafic)
	{
	}

	public WDObjet getZoom()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setZoom(int zoom)
	{
	}

	/** Starts listening for long presses on the control, when it has a long press event. */
	protected void activerEcouteurLongPress()
	{
	}

	/** Long press on the control's view: not handled by default. */
	public boolean onLongClick(View vue)
	{
		return false;
	}

	protected boolean persistant = false;

	/**
	 * La valeur du champ est gardée d'une ouverture de la fenêtre à l'autre.
	 */
	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	public void setFocusAuClic(boolean focusAuClic)
	{
	}

	public WDBooleen getFocusAuClic()
	{
		return new WDBooleen(false);
	}

	/** Le champ suit l'ancrage de son conteneur. */
	public boolean isAncrageActif()
	{
		return true;
	}

	/** Ancrage du champ (1 : il suit le bord droit, 2 : la largeur, 4 : le bord bas, 8 : la hauteur de son conteneur). */
	private int typeAncrage = 0;
	/** Part (pour mille) du changement de taille du conteneur que le champ suit, pour chaque ancrage. */
	private int tauxLargeur = 1000, tauxHauteur = 1000, tauxX = 1000, tauxY = 1000;

	/** Ancrage donné par le code de la fenêtre : son type et les taux de la largeur, de la hauteur, de X et de Y. */
	public void setAncrageInitial(int type, int tauxLargeur, int tauxHauteur, int tauxX, int tauxY, int options)
	{
		typeAncrage = type;
		this.tauxLargeur = tauxLargeur;
		this.tauxHauteur = tauxHauteur;
		this.tauxX = tauxX;
		this.tauxY = tauxY;
	}

	/**
	 * Le conteneur du champ a changé de taille (pixels) : le champ se déplace et change de taille selon son ancrage,
	 * depuis sa position et sa taille initiales avec les options 15 (le changement est compté depuis la taille initiale
	 * du conteneur), sinon depuis les actuelles.
	 */
	public void appliquerAncrage(int deltaLargeur, int deltaHauteur, int x, int y, int options)
	{
		if(typeAncrage == 0)
			return;
		final View vue = getCompConteneur();
		final boolean initial = options == 15;
		if((typeAncrage & 1) != 0)
			vue.setTranslationX((initial ? 0 : vue.getTranslationX()) + deltaLargeur * tauxX / 1000);
		if((typeAncrage & 4) != 0)
			vue.setTranslationY((initial ? 0 : vue.getTranslationY()) + deltaHauteur * tauxY / 1000);
		if((typeAncrage & 10) != 0)
			setTailleChamp((typeAncrage & 2) != 0 ? (initial ? largeurBase : _getLargeur()) + deltaLargeur * tauxLargeur / 1000 : _getLargeur(),
				(typeAncrage & 8) != 0 ? (initial ? hauteurBase : _getHauteur()) + deltaHauteur * tauxHauteur / 1000 : _getHauteur(), 0);
	}

	public boolean isSplitter()
	{
		return false;
	}

	/** Effet de parallaxe : un champ simple ne se déplace pas. */
	public void doParallax(int ratioLargeur, int ratioHauteur)
	{
	}

	/** Le champ entre dans l'ordre de navigation (focus) de sa fenêtre. */
	public boolean estNavigable(boolean defaut)
	{
		return isChampFocusable();
	}

	protected int ordreNavigation = -1;
	private int numTab = -1;

	public void setOrdreNavigation(int ordre)
	{
		ordreNavigation = ordre;
	}

	public int getOrdreNavigation()
	{
		return ordreNavigation;
	}

	/** Ordre de tabulation donné au champ, -1 sans ordre. */
	public int _getNumTab()
	{
		return numTab;
	}

	public int _getAltitude()
	{
		View vue = getCompPrincipal();
		return vue != null ? (int) vue.getZ() : 0;
	}

	/** Met à jour l'ordre de navigation des champs fils du champ ; un champ simple n'en a pas. */
	public void majOrdreNavigation(FenetreOuvrable fenetre)
	{
	}

	/** Plan affiché de la fenêtre : un champ simple reste tel quel. */
	public void majPlan(int plan)
	{
	}

	/** Liaison fichier : la valeur de la rubrique source vient à l'écran ; un champ simple n'en a pas. */
	public void sourceToScreen(String nomSource)
	{
	}

	/** Le champ dont celui-ci est un clone affiché dans une ligne de zone répétée, <code>null</code> pour un champ. */
	private ChampAnchorable champSourceClone = null;
	/** Le clone créé pour éditer le champ dans une ligne. */
	private ChampAnchorable cloneForEdition = null;
	/** Les attributs de zone répétée que le champ affiche. */
	private java.util.ArrayList<ChampAttribut> attributs = null;

	public final ChampAnchorable getChampSourceClone()
	{
		return champSourceClone;
	}

	public final ChampAnchorable getCloneForEdition()
	{
		return cloneForEdition;
	}

	/**
	 * Crée un clone du champ, affiché dans une ligne de zone répétée : un champ de la même classe, du même nom et de
	 * la même taille, qui renvoie à ce champ ses attributs. Le clone d'édition (pourEdition) est gardé par le champ.
	 */
	public ChampAnchorable cloneChampForZR(boolean pourEdition, boolean initialiser)
	{
		ChampAnchorable clone;
		try
		{
			// Le constructeur qui a le moins de paramètres ; les paramètres de création viennent ensuite de ce champ.
			java.lang.reflect.Constructor<?> constructeur = getClass().getDeclaredConstructors()[0];
			for(java.lang.reflect.Constructor<?> c : getClass().getDeclaredConstructors())
				if(c.getParameterTypes().length < constructeur.getParameterTypes().length)
					constructeur = c;
			constructeur.setAccessible(true);
			Class<?>[] types = constructeur.getParameterTypes();
			Object[] parametres = new Object[types.length];
			// Classe interne : son premier paramètre est l'objet qui la contient, le même que pour ce champ.
			if(types.length > 0 && types[0] == getClass().getEnclosingClass())
			{
				java.lang.reflect.Field englobant = getClass().getDeclaredField("this$0");
				englobant.setAccessible(true);
				parametres[0] = englobant.get(this);
			}
			clone = (ChampAnchorable) constructeur.newInstance(parametres);
		}
		catch(Exception e)
		{
			return null;
		}
		clone.setName(getName());
		clone.setPere(getPere());
		clone.champSourceClone = this;
		clone.colonne = colonne;
		clone.setFlags(getFlags());
		ViewGroup.LayoutParams taille = getCompConteneur().getLayoutParams();
		if(taille != null)
			clone.getCompConteneur().setLayoutParams(new ViewGroup.LayoutParams(taille));
		if(initialiser)
			clone.terminerInitialisation();
		if(pourEdition)
			cloneForEdition = clone;
		return clone;
	}

	public final void ajouterAttribut(ChampAttribut attribut)
	{
		if(attributs == null)
			attributs = new java.util.ArrayList<ChampAttribut>();
		attributs.add(attribut);
	}

	public final java.util.Iterator<ChampAttribut> getIterateurAttributs()
	{
		return attributs != null ? attributs.iterator() : null;
	}

	public final int getNbAttributs()
	{
		return attributs != null ? attributs.size() : 0;
	}

	public final ChampAttribut getAttributAt(int indice)
	{
		return attributs.get(indice);
	}

	/** L'attribut qui alimente la propriété donnée du champ, <code>null</code> s'il n'y en a pas. */
	public final ChampAttribut getAttribut(EWDPropriete propriete)
	{
		for(int i = 0; i < getNbAttributs(); i++)
			if(attributs.get(i).getProprieteAssocie() == propriete)
				return attributs.get(i);
		return null;
	}

	public final void addFlag(int flag)
	{
		setFlags(getFlags() | flag);
	}

	public final void removeFlag(int flag)
	{
		setFlags(getFlags() & ~flag);
	}

	/** La colonne de table qui affiche le champ, <code>null</code> hors d'une table. */
	public final fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams getTableColumn()
	{
		return colonne instanceof fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams ? (fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams) colonne : null;
	}

	/** La valeur de la propriété donnée du champ (sa valeur pour PROP_VALEUR). */
	public WDObjet getValeurPropriete(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_VALEUR ? getValeur() : getProp(propriete);
	}

	/** Ancrage au contenu dans une ligne : 0 aucun, 1 le champ prend la taille de son contenu. */
	public final void setAncrageAuContenu(int ancrage)
	{
		if(ancrage == 1)
		{
			getCompConteneur().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Position de défilement de la vue du champ (pixels), verticale ou horizontale ; -1 sans vue qui défile.
	 */
	public int getScrollPosition(boolean vertical)
	{
		View vue = getScrollableView();
		if(vue == null)
			return -1;
		return vertical ? vue.getScrollY() : vue.getScrollX();
	}

	/**
	 * Fait défiler la vue du champ à la position donnée (pixels) ; renvoie la position atteinte, -1 sans vue qui défile.
	 */
	public int setScrollPosition(boolean vertical, int position)
	{
		View vue = getScrollableView();
		if(vue == null)
			return -1;
		if(vertical)
			vue.scrollTo(vue.getScrollX(), position);
		else
			vue.scrollTo(position, vue.getScrollY());
		return getScrollPosition(vertical);
	}

	/**
	 * Copie du champ sous un autre nom, créée par programmation (ChampClone) dans le conteneur du champ : un champ de la
	 * même classe, construit comme son conteneur a construit le champ (la fenêtre pour un champ déclaré dans son code,
	 * le nom pour le premier paramètre texte, la valeur du champ pour les autres), de la même taille, à la même position.
	 *
	 * @throws IllegalArgumentException si le nom est déjà pris, ou si la classe du champ ne se construit pas ainsi.
	 */
	public ChampAnchorable clonerChamp(String nom, int position, int options)
	{
		ChampObjet pere = getPere();
		if(!(pere instanceof ChampConteneur) || ((ChampConteneur)pere).getFilsDirect(nom) != null)
			throw new IllegalArgumentException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage("#CHAMP_CLONE_NOM", nom));
		ChampAnchorable copie;
		try
		{
			// le constructeur le plus complet dont chaque paramètre se donne ainsi
			java.lang.reflect.Constructor<?> constructeur = null;
			Object[] parametres = null;
			for(java.lang.reflect.Constructor<?> c : getClass().getDeclaredConstructors())
			{
				Class<?>[] types = c.getParameterTypes();
				Object[] valeurs = new Object[types.length];
				boolean nomDonne = false;
				for(int i = 0; i < types.length && valeurs != null; i++)
				{
					if(types[i] == String.class)
					{
						valeurs[i] = nomDonne ? getValeur().getString() : nom;
						nomDonne = true;
					}
					else if(types[i].isInstance(getFenetreMere()))
						valeurs[i] = getFenetreMere();
					else if(types[i].isInstance(pere))
						valeurs[i] = pere;
					else
						valeurs = null;
				}
				if(valeurs != null && (parametres == null || valeurs.length > parametres.length))
				{
					constructeur = c;
					parametres = valeurs;
				}
			}
			constructeur.setAccessible(true);
			copie = (ChampAnchorable)constructeur.newInstance(parametres);
		}
		catch(ReflectiveOperationException | RuntimeException e)
		{
			throw new IllegalArgumentException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage("#CHAMP_CLONE_IMPOSSIBLE", getName()), e);
		}
		if(!nom.equals(copie.getName()))
			copie.setName(nom);
		copie.setFlags(FLAG_CREE_PAR_PROGRAMMATION);
		((ChampConteneur)pere).ajouterChamp(copie);
		View vue = this instanceof WDChamp ? ((WDChamp)this).getVue() : getCompConteneur();
		if(vue != null && vue.getParent() instanceof ViewGroup)
		{
			View vueCopie = copie instanceof WDChamp ? ((WDChamp)copie).getVue(vue.getContext()) : copie.getCompConteneur();
			if(vue.getParent() instanceof ChampContainerView)
			{
				((ChampContainerView)vue.getParent()).ajouterVueChamp(vueCopie);
				vueCopie.setTranslationX(vue.getTranslationX());
				vueCopie.setTranslationY(vue.getTranslationY());
			}
			else
				((ViewGroup)vue.getParent()).addView(vueCopie);
			if(vue.getLayoutParams() != null)
			{
				vueCopie.getLayoutParams().width = vue.getLayoutParams().width;
				vueCopie.getLayoutParams().height = vue.getLayoutParams().height;
			}
			copie.terminerInitialisation();
			if(copie instanceof ChampBase)
				((ChampBase)copie).finInit();
		}
		return copie;
	}

	/** Taille donnée au champ à sa création (pixels). */
	protected int largeurBase = 0;
	protected int hauteurBase = 0;

	/** Super-champ qui contient le champ, ou <code>null</code>. */
	protected fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp superChamp = null;

	private final java.util.List<ChampListener> ecouteursChamp = new java.util.ArrayList<ChampListener>();

	public void setSuperChamp(fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp superChamp)
	{
		this.superChamp = superChamp;
	}

	/** Le conteneur du champ écoute ses changements. */
	public void addChampListener(ChampListener ecouteur)
	{
		ecouteursChamp.add(ecouteur);
	}

	public void _setNumTab(int numTab)
	{
		this.numTab = numTab;
	}

	/** Taille du champ, en pixels. */
	public int _getLargeur()
	{
		return ViewUtils.getWidth(getCompConteneur());
	}

	public int _getHauteur()
	{
		return ViewUtils.getHeight(getCompConteneur());
	}

	public int _getLargeurInitiale()
	{
		return largeurBase;
	}

	public int _getHauteurInitiale()
	{
		return hauteurBase;
	}

	/** Bornes de la taille du champ (pixels) : sans borne par défaut. */
	protected int largeurMin = 0;
	protected int largeurMax = Integer.MAX_VALUE;
	protected int hauteurMin = 0;
	protected int hauteurMax = Integer.MAX_VALUE;

	public int _getLargeurMin()
	{
		return largeurMin;
	}

	public int _getLargeurMax()
	{
		return largeurMax;
	}

	public int _getHauteurMin()
	{
		return hauteurMin;
	}

	public int _getHauteurMax()
	{
		return hauteurMax;
	}

	/** Taille utile (pixels) : celle du champ pour un champ qui ne défile pas. */
	public int _getLargeurUtile()
	{
		return _getLargeur();
	}

	public int _getHauteurUtile()
	{
		return _getHauteur();
	}

	/** Propriétés LargeurUtile et HauteurUtile, dans l'unité d'affichage de la fenêtre. */
	public WDEntier4 getLargeurUtile()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getLargeurUtile(), 1, getDisplayUnit()));
	}

	public void setLargeurUtile(int largeur)
	{
		setTailleUtile(DisplayUtils.versPixels(largeur, getDisplayUnit()), _getHauteurUtile());
	}

	public WDEntier4 getHauteurUtile()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getHauteurUtile(), 1, getDisplayUnit()));
	}

	public void setHauteurUtile(int hauteur)
	{
		setTailleUtile(_getLargeurUtile(), DisplayUtils.versPixels(hauteur, getDisplayUnit()));
	}

	/**
	 * Place le champ dans son conteneur (pixels) ; renvoie vrai si la position a été appliquée.
	 */
	public boolean setPositionChamp(int x, int y, int plan)
	{
		View vue = getCompConteneur();
		vue.setX(x);
		vue.setY(y);
		return true;
	}

	/** Le champ adapte sa largeur (hauteur) à celle de ses champs ancrés à leur contenu : non par défaut. */
	public boolean canHandleWidthAnchoredToContentChildren()
	{
		return false;
	}

	public boolean canHandleHeightAnchoredToContentChildren()
	{
		return false;
	}

	/** Taille que préfère le contenu du champ (pixels). */
	protected int computePreferredWidth()
	{
		return measureContentWidth();
	}

	protected int computePreferredHeight()
	{
		return measureContentHeight();
	}

	/** Un champ contenu a changé de taille : un champ qui n'en contient pas n'a rien à faire. */
	protected void adaptSizeFromChildSizeChange(int largeur, int hauteur)
	{
	}

	/** Une zone multiligne contenue demande la hauteur donnée : un champ qui n'en contient pas n'a rien à faire. */
	public void adapterHauteurPourZML(fr.pcsoft.wdjava.ui.champs.zml.ZoneMultiligne zml, int hauteur)
	{
	}

	public void setNestedScrollingEnabled(boolean active)
	{
		View vue = getScrollableView();
		if(vue != null)
			vue.setNestedScrollingEnabled(active);
	}

	/**
	 * La fenêtre a créé tous ses champs : le code d'initialisation du champ s'exécute, puis ce qui le suit.
	 */
	public void finInit()
	{
		init();
		postInit();
	}

	/** Propriétés Largeur et Hauteur, dans l'unité d'affichage de la fenêtre. */
	@Override
	public WDEntier4 getLargeur()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getLargeur(), 1, getDisplayUnit()));
	}

	@Override
	public WDEntier4 getHauteur()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getHauteur(), 1, getDisplayUnit()));
	}

	/**
	 * Un champ contenu demande à changer de largeur (hauteur) de <code>delta</code> pixels : renvoie ce que le champ
	 * lui accorde ; un champ qui ne dispose pas ses champs accorde tout.
	 */
	public int adjustChildWidthChange(ChampAnchorable champ, int delta)
	{
		return delta;
	}

	public int adjustChildHeightChange(ChampAnchorable champ, int delta)
	{
		return delta;
	}

	/** Le champ grandit de la taille donnée (pixels) : un champ qui ne dispose pas ses voisins n'a rien à déplacer. */
	protected void makeRoom(int largeur, int hauteur)
	{
	}

	/** Montre ou cache la vue du champ, sans changer sa propriété Visible. */
	protected void setVisibleInternal(boolean visible)
	{
		getCompConteneur().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Propriété MargeInterCellules : un champ sans cellules n'en a pas. */
	public WDObjet getMargeInterCellules()
	{
		return new WDEntier4(0);
	}

	public void setMargeInterCellules(int marge)
	{
	}

	/** A change of layout (anchoring, template) is being applied to the control. */
	public boolean isChangementAgencementEnCours()
	{
		return false;
	}

	/** Container handle that the control's modification is passed on to, or <code>null</code>. */
	public ChampHandle champHandle = null;

	/** Starts listening for the user's modifications, when the control has a modification event. */
	public void activerEcouteurModification()
	{
	}

	public boolean isOnglet()
	{
		return false;
	}

	/** Property ScrollAuDoigt: the content of the control follows the finger. */
	public void setScrollAuDoigt(boolean scroll)
	{
	}

	public WDObjet getScrollAuDoigt()
	{
		return new WDBooleen(false);
	}

	/** Size of the control in its window's description, in pixels. */
	protected int largeurComposant = 0;
	protected int hauteurComposant = 0;

	/** Scheduler and agenda properties: the scheduler controls give them; none for the other controls. */
	public WDBooleen getSaisieDirecteRDV()
	{
		return new WDBooleen(false);
	}

	public WDBooleen getSelectionPeriode()
	{
		return new WDBooleen(false);
	}

	public WDEntier4 getHauteurLigne()
	{
		return new WDEntier4(0);
	}

	public WDEntier4 getHauteurRessource()
	{
		return new WDEntier4(0);
	}

	public WDEntier4 getNum1erJourDeLaSemaine()
	{
		return new WDEntier4(0);
	}

	public WDObjet getDateDebut()
	{
		return new WDChaine("");
	}

	public WDObjet getDebutEtendueTotale()
	{
		return new WDChaine("");
	}

	public WDObjet getDebutEtendueVisible()
	{
		return new WDChaine("");
	}

	public WDObjet getDeplacementRDV()
	{
		return new WDBooleen(false);
	}

	public WDObjet getFinEtendueTotale()
	{
		return new WDChaine("");
	}

	public WDObjet getFinEtendueVisible()
	{
		return new WDChaine("");
	}

	public WDObjet getGranulariteDeplacement()
	{
		return new WDEntier4(0);
	}

	public WDObjet getGranulariteDuree()
	{
		return new WDEntier4(0);
	}

	public WDObjet getHeureOuvrableDebut()
	{
		return new WDChaine("");
	}

	public WDObjet getHeureOuvrableFin()
	{
		return new WDChaine("");
	}

	public WDObjet getMasqueTitreDate()
	{
		return new WDChaine("");
	}

	public WDObjet getMasqueTitreHeure()
	{
		return new WDChaine("");
	}

	public WDObjet getNbJourAffiche()
	{
		return new WDEntier4(0);
	}

	public WDObjet getRendezVousContinu()
	{
		return new WDBooleen(false);
	}

	public WDObjet getRessource()
	{
		return new WDChaine("");
	}

	public WDObjet getRessourceSelectionnee()
	{
		return new WDChaine("");
	}

	public void setDateDebut(String p_dtValeur)
	{
	}

	public void setDebutEtendueTotale(WDObjet dateDebut)
	{
	}

	public void setDebutEtendueVisible(WDObjet dateDebut)
	{
	}

	public void setDeplacementRDV(boolean p_bActive)
	{
	}

	public void setFinEtendueTotale(WDObjet dateFin)
	{
	}

	public void setFinEtendueVisible(WDObjet dateFin)
	{
	}

	public void setGranulariteDeplacement(int p_nGranulariteDeplacement)
	{
	}

	public void setGranulariteDuree(int p_nGranulariteDuree)
	{
	}

	public void setHauteurLigne(int p_nHauteurLigne)
	{
	}

	public void setHauteurRessource(int hauteurRessource)
	{
	}

	public void setHeureOuvrableDebut(String p_strHeure)
	{
	}

	public void setHeureOuvrableFin(String p_strHeure)
	{
	}

	public void setMasqueTitreDate(String p_strMasque)
	{
	}

	public void setMasqueTitreHeure(String p_strMasque)
	{
	}

	public void setNbJourAffiche(int p_nVal)
	{
	}

	public void setNum1erJourDeLaSemaine(int p_nPremierJourSemaine)
	{
	}

	public void setRendezVousContinu(boolean rdvCont)
	{
	}

	public void setRessourceSelectionnee(String ressSelect)
	{
	}

	public void setSaisieDirecteRDV(boolean p_bActive)
	{
	}

	public void setSelectionPeriode(boolean p_bActive)
	{
	}

	/** Vue du libellé du champ ; un champ sans vue de libellé propre le montre dans sa vue principale. */
	public View getCompLibelle()
	{
		return getCompPrincipal();
	}

	/** Opacity, title, animation and axis bounds (chart controls); none for the others. */
	public WDObjet getOpacite()
	{
		return new WDEntier4(100);
	}

	public void setOpacite(int opacite)
	{
	}

	public WDEntier4 getDureeAnimation()
	{
		return new WDEntier4(0);
	}

	public void setDureeAnimation(int duree)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDReel getAxeXMin()
	{
		return new fr.pcsoft.wdjava.core.types.WDReel(0);
	}

	public fr.pcsoft.wdjava.core.types.WDReel getAxeXMax()
	{
		return new fr.pcsoft.wdjava.core.types.WDReel(0);
	}

	public void setAxeXMin(double min)
	{
	}

	public void setAxeXMax(double max)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDReel getAxeYMin()
	{
		return new fr.pcsoft.wdjava.core.types.WDReel(0);
	}

	public fr.pcsoft.wdjava.core.types.WDReel getAxeYMax()
	{
		return new fr.pcsoft.wdjava.core.types.WDReel(0);
	}

	public void setAxeYMin(double min)
	{
	}

	public void setAxeYMax(double max)
	{
	}

	/**
	 * Propriété Visible : la vue du champ se montre ou se cache, et ceux qui écoutent le champ (son conteneur) en sont
	 * avertis.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		appliquerVisibilite(visible);
		for(ChampListener ecouteur : new java.util.ArrayList<ChampListener>(ecouteursChamp))
			ecouteur.onVisibilityChanged(this, visible);
	}

	@Override
	public WDBooleen getVisible()
	{
		return new WDBooleen(_isVisible());
	}

	/** Options d'ancrage du champ dans son conteneur (setAncrageInitial). */
	@Override
	public int getAnchorOptions()
	{
		return typeAncrage;
	}

	@Override
	public void repeindreChamp()
	{
		repaintInUIThread();
	}

	/** Propriétés de taille (dans l'unité d'affichage de la fenêtre) et d'état lues du champ. */
	public WDEntier4 getLargeurMin()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getLargeurMin(), 1, getDisplayUnit()));
	}

	public WDEntier4 getLargeurMax()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getLargeurMax(), 1, getDisplayUnit()));
	}

	public WDEntier4 getHauteurMin()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getHauteurMin(), 1, getDisplayUnit()));
	}

	public WDEntier4 getHauteurMax()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getHauteurMax(), 1, getDisplayUnit()));
	}

	public WDEntier4 getLargeurInitiale()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getLargeurInitiale(), 1, getDisplayUnit()));
	}

	public WDEntier4 getHauteurInitiale()
	{
		return new WDEntier4(DisplayUtils.depuisPixels(_getHauteurInitiale(), 1, getDisplayUnit()));
	}

	public WDEntier4 getEtat()
	{
		return new WDEntier4(etat);
	}

	/**
	 * Propriétés que le champ ne gère pas : une erreur est levée, comme pour toute propriété indisponible.
	 */
	public WDEntier4 getX()
	{
		proprieteIndisponible(EWDPropriete.PROP_X);
		return null;
	}

	public WDEntier4 getY()
	{
		proprieteIndisponible(EWDPropriete.PROP_Y);
		return null;
	}

	public WDEntier4 getXInitial()
	{
		proprieteIndisponible(EWDPropriete.PROP_XINITIAL);
		return null;
	}

	public WDEntier4 getYInitial()
	{
		proprieteIndisponible(EWDPropriete.PROP_YINITIAL);
		return null;
	}

	public WDEntier4 getEtatInitial()
	{
		proprieteIndisponible(EWDPropriete.PROP_ETATINITIAL);
		return null;
	}

	/** Taille de la police du texte du champ, en points. */
	public WDEntier4 getPoliceTaille()
	{
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICETAILLE);
		return texte == null ? null : new WDEntier4(Math.round(texte.getTextSize() / android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_PT, 1, texte.getResources().getDisplayMetrics())));
	}

	public WDEntier4 getCadrageHorizontal()
	{
		proprieteIndisponible(EWDPropriete.PROP_CADRAGEHORIZONTAL);
		return null;
	}

	public WDEntier4 getCadrageVertical()
	{
		proprieteIndisponible(EWDPropriete.PROP_CADRAGEVERTICAL);
		return null;
	}

	public WDEntier4 getEllipse()
	{
		proprieteIndisponible(EWDPropriete.PROP_ELLIPSE);
		return null;
	}

	public WDBooleen getPoliceGras()
	{
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICEGRAS);
		return texte == null ? null : new WDBooleen(texte.getTypeface() != null && (texte.getTypeface().getStyle() & android.graphics.Typeface.BOLD) != 0);
	}

	public WDBooleen getPoliceItalique()
	{
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICEITALIQUE);
		return texte == null ? null : new WDBooleen(texte.getTypeface() != null && (texte.getTypeface().getStyle() & android.graphics.Typeface.ITALIC) != 0);
	}

	public WDBooleen getPoliceSoulignee()
	{
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICESOULIGNEE);
		return texte == null ? null : new WDBooleen((texte.getPaintFlags() & android.graphics.Paint.UNDERLINE_TEXT_FLAG) != 0);
	}

	public WDBooleen getPoliceBarree()
	{
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICEBARREE);
		return texte == null ? null : new WDBooleen((texte.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	public WDBooleen getAnimation()
	{
		proprieteIndisponible(EWDPropriete.PROP_ANIMATION);
		return null;
	}

	public WDBooleen getAnimationInitiale()
	{
		proprieteIndisponible(EWDPropriete.PROP_ANIMATIONINITIALE);
		return null;
	}

	public WDChaine getPoliceNom()
	{
		return getVueTexte(EWDPropriete.PROP_POLICENOM) == null ? null : new WDChaine(policeNom);
	}

	public WDChaine getClicDroit()
	{
		proprieteIndisponible(EWDPropriete.PROP_CLICDROIT);
		return null;
	}

	/** Le nom du menu contextuel donné au champ, vide sans menu. */
	public WDChaine getMenuContextuel()
	{
		return new WDChaine(menuContextuel != null ? menuContextuel.getNomMenu() : "");
	}

	/** Propriétés de taille données au champ, dans l'unité d'affichage de la fenêtre : le champ en prend la taille. */
	public void setLargeur(int valeur)
	{
		setTailleChamp(DisplayUtils.versPixels(valeur, getDisplayUnit()), _getHauteur(), 0);
	}

	public void setHauteur(int valeur)
	{
		setTailleChamp(_getLargeur(), DisplayUtils.versPixels(valeur, getDisplayUnit()), 0);
	}

	public void setLargeurMin(int valeur)
	{
		largeurMin = DisplayUtils.versPixels(valeur, getDisplayUnit());
	}

	public void setLargeurMax(int valeur)
	{
		largeurMax = DisplayUtils.versPixels(valeur, getDisplayUnit());
	}

	public void setHauteurMin(int valeur)
	{
		hauteurMin = DisplayUtils.versPixels(valeur, getDisplayUnit());
	}

	public void setHauteurMax(int valeur)
	{
		hauteurMax = DisplayUtils.versPixels(valeur, getDisplayUnit());
	}

	public void setLargeurInitiale(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_LARGEURINITIALE);
	}

	public void setHauteurInitiale(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_HAUTEURINITIALE);
	}

	public void setX(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_X);
	}

	public void setY(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_Y);
	}

	public void setXInitial(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_XINITIAL);
	}

	public void setYInitial(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_YINITIAL);
	}

	public void setEtatInitial(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_ETATINITIAL);
	}

	/** Taille de la police du texte du champ, en points. */
	public void setPoliceTaille(int valeur)
	{
		if(garderPolice(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(valeur)))
			return;
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICETAILLE);
		if(texte != null)
			texte.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PT, valeur);
	}

	public void setCadrageHorizontal(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_CADRAGEHORIZONTAL);
	}

	public void setCadrageVertical(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_CADRAGEVERTICAL);
	}

	public void setEllipse(int valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_ELLIPSE);
	}

	public void setPoliceGras(boolean valeur)
	{
		setStylePolice(EWDPropriete.PROP_POLICEGRAS, android.graphics.Typeface.BOLD, valeur);
	}

	public void setPoliceItalique(boolean valeur)
	{
		setStylePolice(EWDPropriete.PROP_POLICEITALIQUE, android.graphics.Typeface.ITALIC, valeur);
	}

	public void setPoliceSoulignee(boolean valeur)
	{
		setTraitPolice(EWDPropriete.PROP_POLICESOULIGNEE, android.graphics.Paint.UNDERLINE_TEXT_FLAG, valeur);
	}

	public void setPoliceBarree(boolean valeur)
	{
		setTraitPolice(EWDPropriete.PROP_POLICEBARREE, android.graphics.Paint.STRIKE_THRU_TEXT_FLAG, valeur);
	}

	/** La vue qui montre le texte du champ ; un champ qui n'en montre pas n'a pas de police (propriété indisponible). */
	private TextView getVueTexte(EWDPropriete propriete)
	{
		if(getCompPrincipal() instanceof TextView)
			return (TextView)getCompPrincipal();
		proprieteIndisponible(propriete);
		return null;
	}

	/** La police donnée avant que la vue du champ existe (son initialisation), gardée pour la vue à sa création. */
	private final java.util.Map<EWDPropriete, WDObjet> policeDonnee = new java.util.LinkedHashMap<EWDPropriete, WDObjet>();

	/** Garde la propriété de police donnée tant que la vue du champ n'existe pas ; renvoie vrai si elle est gardée. */
	private boolean garderPolice(EWDPropriete propriete, WDObjet valeur)
	{
		if(getCompPrincipal() != null || !(this instanceof WDChamp))
			return false;
		policeDonnee.put(propriete, valeur);
		return true;
	}

	/** La vue du champ vient d'être créée : la police donnée avant elle l'atteint, quand elle montre un texte. */
	protected void appliquerPoliceDonnee()
	{
		if(getCompPrincipal() instanceof TextView)
			for(java.util.Map.Entry<EWDPropriete, WDObjet> police : policeDonnee.entrySet())
				setProp(police.getKey(), police.getValue());
		policeDonnee.clear();
	}

	/** Donne ou retire un style (gras, italique) à la police du texte du champ. */
	private void setStylePolice(EWDPropriete propriete, int style, boolean actif)
	{
		if(garderPolice(propriete, new WDBooleen(actif)))
			return;
		TextView texte = getVueTexte(propriete);
		if(texte == null)
			return;
		android.graphics.Typeface police = texte.getTypeface() != null ? texte.getTypeface() : android.graphics.Typeface.DEFAULT;
		texte.setTypeface(android.graphics.Typeface.create(police, actif ? police.getStyle() | style : police.getStyle() & ~style));
	}

	/** Donne ou retire un trait (souligné, barré) au texte du champ. */
	private void setTraitPolice(EWDPropriete propriete, int trait, boolean actif)
	{
		if(garderPolice(propriete, new WDBooleen(actif)))
			return;
		TextView texte = getVueTexte(propriete);
		if(texte != null)
			texte.setPaintFlags(actif ? texte.getPaintFlags() | trait : texte.getPaintFlags() & ~trait);
	}

	public void setAnimation(boolean valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_ANIMATION);
	}

	public void setAnimationInitiale(boolean valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_ANIMATIONINITIALE);
	}

	/** Nom de la police donnée au texte du champ (une police Android ne le redonne pas). */
	private String policeNom = "";

	public void setPoliceNom(String valeur)
	{
		if(garderPolice(EWDPropriete.PROP_POLICENOM, new WDChaine(valeur)))
			return;
		TextView texte = getVueTexte(EWDPropriete.PROP_POLICENOM);
		if(texte != null)
		{
			policeNom = valeur;
			texte.setTypeface(android.graphics.Typeface.create(valeur, texte.getTypeface() != null ? texte.getTypeface().getStyle() : android.graphics.Typeface.NORMAL));
		}
	}

	public void setClicDroit(String valeur)
	{
		proprieteIndisponible(EWDPropriete.PROP_CLICDROIT);
	}

	/** Le menu contextuel donné au champ, <code>null</code> sans menu. */
	private fr.pcsoft.wdjava.ui.menu.MenuContextuel menuContextuel = null;

	/** Le menu contextuel donné s'ouvre sur la vue du champ, de ses options (appui long, OuvreMenuContextuel). */
	public void setMenuContextuel(final WDObjet menu)
	{
		if(!menu.isMenuContextuel())
			proprieteIndisponible(EWDPropriete.PROP_MENUCONTEXTUEL);
		else
		{
			menuContextuel = (fr.pcsoft.wdjava.ui.menu.MenuContextuel)menu;
			if(getCompPrincipal() != null)
				getCompPrincipal().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
				{
					@Override
					public void onCreateContextMenu(android.view.ContextMenu menuVue, View vue, android.view.ContextMenu.ContextMenuInfo infos)
					{
						if(getFenetreMere() instanceof fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre)
							((fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre)getFenetreMere()).remplirMenu(menuVue, (fr.pcsoft.wdjava.ui.menu.MenuContextuel)menu);
					}
				});
		}
	}

	/** Le libellé du champ est affiché ou masqué : un champ sans libellé n'a rien à faire. */
	protected void setPresenceLibelle(boolean presence)
	{
	}

	/** Le libellé donné passe par StringUtils.formatLabel avant d'être affiché (lettre de raccourci). */
	protected boolean conversionLibelle = false;

	/** Mode d'affichage et paramètres de l'image d'un champ image. */
	protected int imageMode = 0;
	protected int imageParams = 0;

	/** Le premier attribut de zone répétée que le champ affiche, <code>null</code> sans attribut. */
	public ChampAttribut getPremierAttribut()
	{
		return attributs == null || attributs.isEmpty() ? null : attributs.get(0);
	}

	// Liaison du champ à une rubrique de fichier : le champ d'une colonne de table la reçoit de sa colonne ; un champ
	// sans liaison fichier n'en garde aucune.

	public void setLiaisonFichier(String fichier, String rubrique)
	{
		liaisonDataBinding = new fr.pcsoft.wdjava.database.hf.binding.HFItemBinding(fichier, rubrique);
	}

	public void setLiaisonFichier(String fichier, String extension, String filtrage, String regleArchivage, String raccourci)
	{
	}

	public void setLiaisonFichier(String fichier, String extension, String filtrage, String regleArchivage, String raccourci, String infoFichierTexte, String reglePartage, String cle)
	{
	}

	/** Donne la valeur à la propriété du champ (sa valeur pour PROP_VALEUR). */
	public void affecterPropriete(EWDPropriete propriete, WDObjet valeur)
	{
		setProp(propriete, valeur);
	}

	/** Les propriétés du champ données par leur identifiant (attribut de zone répétée, ..Propriété d'une indirection). */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_VALEUR:
				setValeur(valeur);
				break;
			case PROP_LIBELLE:
				setLibelle(valeur.getString());
				break;
			case PROP_COULEUR:
				setCouleur(valeur.getInt());
				break;
			case PROP_COULEURFOND:
				setCouleurFond(valeur.getInt());
				break;
			case PROP_ETAT:
				setEtat(valeur.getInt());
				break;
			case PROP_LARGEUR:
				setLargeur(valeur.getInt());
				break;
			case PROP_HAUTEUR:
				setHauteur(valeur.getInt());
				break;
			case PROP_IMAGE:
				setImage(valeur.getString());
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille(valeur.getInt());
				break;
			case PROP_POLICEGRAS:
				setPoliceGras(valeur.getBoolean());
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique(valeur.getBoolean());
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee(valeur.getBoolean());
				break;
			case PROP_POLICEBARREE:
				setPoliceBarree(valeur.getBoolean());
				break;
			case PROP_POLICENOM:
				setPoliceNom(valeur.getString());
				break;
			case PROP_MENUCONTEXTUEL:
				setMenuContextuel(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_VALEUR:
				return getValeur();
			case PROP_LIBELLE:
				return getLibelle();
			case PROP_COULEUR:
				return getCouleur();
			case PROP_COULEURFOND:
				return getCouleurFond();
			case PROP_ETAT:
				return getEtat();
			case PROP_LARGEUR:
				return getLargeur();
			case PROP_HAUTEUR:
				return getHauteur();
			case PROP_IMAGE:
				return getImage();
			case PROP_POLICETAILLE:
				return getPoliceTaille();
			case PROP_POLICEGRAS:
				return getPoliceGras();
			case PROP_POLICEITALIQUE:
				return getPoliceItalique();
			case PROP_POLICESOULIGNEE:
				return getPoliceSoulignee();
			case PROP_POLICEBARREE:
				return getPoliceBarree();
			case PROP_POLICENOM:
				return getPoliceNom();
			case PROP_MENUCONTEXTUEL:
				return getMenuContextuel();
			default:
				return super.getProp(propriete);
		}
	}

	/** La liaison du champ à une rubrique de fichier, <code>null</code> sans liaison. */
	private fr.pcsoft.wdjava.core.binding.DataBinding liaisonDataBinding = null;

	@Override
	public fr.pcsoft.wdjava.core.binding.DataBinding getLiaisonDataBinding()
	{
		return liaisonDataBinding;
	}

	/** Le champ détruit quitte l'affichage de son conteneur. */
	@Override
	public void destroy()
	{
		final View vue = getCompConteneur();
		if(vue.getParent() instanceof ViewGroup)
			((ViewGroup)vue.getParent()).removeView(vue);
		super.destroy();
	}
}
