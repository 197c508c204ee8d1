package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Utilitaires des vues des champs.
 */
public class ViewUtils
{
	/**
	 * Aligne le texte d'une vue : 0 en haut, 1 centré verticalement, 2 en bas (à gauche).
	 */
	public static void setAlignment(TextView vue, int alignement)
	{
		int vertical = alignement == 1 ? Gravity.CENTER_VERTICAL : alignement == 2 ? Gravity.BOTTOM : Gravity.TOP;
		vue.setGravity(vertical | Gravity.START);
	}

	/**
	 * Redessine le contenu de la fenêtre en cours.
	 */
	public static void refresh()
	{
		Activity activite = ActiviteUtils.getCurrentActivity();
		if(activite != null)
			activite.getWindow().getDecorView().invalidate();
	}

	/**
	 * Position (en pixels, dans le champ) dans l'unité d'affichage du champ ; -1 (pas de position) reste -1.
	 */
	public static int[] convertirPosition(int x, int y, ChampAnchorable champ, int options)
	{
		int unite = champ.getDisplayUnit();
		return new int[] {x < 0 ? -1 : (int)DisplayUtils.convertUnitDefault(x, 1, unite),
			y < 0 ? -1 : (int)DisplayUtils.convertUnitDefault(y, 1, unite)};
	}

	/**
	 * Ferme le clavier virtuel de l'activité courante.
	 */
	public static void hideKeyboard()
	{
		clavier(false);
	}

	/** Ouvre ou ferme le clavier virtuel de l'activité courante, pour la vue qui a le focus. */
	private static void clavier(boolean ouvrir)
	{
		Activity activite = ActiviteUtils.getCurrentActivity();
		if(activite == null)
			return;
		android.view.View vue = activite.getCurrentFocus();
		if(vue == null)
			vue = activite.getWindow().getDecorView();
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)activite.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if(imm == null)
			return;
		if(ouvrir)
			imm.showSoftInput(vue, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
		else
			imm.hideSoftInputFromWindow(vue.getWindowToken(), 0);
	}

	/**
	 * Décalage vertical de la liste déroulée d'un champ : sous le champ.
	 */
	public static int getDropDownOffset(android.view.View vue)
	{
		return vue.getHeight();
	}

	/** Option du texte d'un élément : sur une seule ligne, coupé par des points de suspension. */
	public static final int TEXTE_UNE_LIGNE = 1;

	/**
	 * Applique les options de texte (TEXTE_UNE_LIGNE) à une vue texte.
	 */
	public static void applyTextOptions(TextView vue, int options)
	{
		if((options & TEXTE_UNE_LIGNE) != 0)
		{
			vue.setSingleLine(true);
			vue.setEllipsize(android.text.TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Largeur du contenu de la vue, mesurée sans contrainte, en pixels.
	 */
	public static int getContentWidth(android.view.View vue)
	{
		if(vue == null)
			return 0;
		vue.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
		return vue.getMeasuredWidth();
	}

	/**
	 * Remet la vue en page et la redessine.
	 */
	public static void updateView(android.view.View vue)
	{
		vue.requestLayout();
		vue.invalidate();
	}
	/**
	 * Largeur intérieure de la vue (sans ses marges internes), en pixels.
	 */
	public static int getInnerWidth(android.view.View vue)
	{
		return vue.getWidth() - vue.getPaddingLeft() - vue.getPaddingRight();
	}

	/**
	 * Hauteur intérieure de la vue (sans ses marges internes), en pixels.
	 */
	public static int getInnerHeight(android.view.View vue)
	{
		return vue.getHeight() - vue.getPaddingTop() - vue.getPaddingBottom();
	}

	/**
	 * Indique si le point (en coordonnées de la vue) tombe dans la vue.
	 */
	public static boolean isPointInView(int x, int y, android.view.View vue)
	{
		return x >= 0 && y >= 0 && x < vue.getWidth() && y < vue.getHeight();
	}

	/**
	 * Donne le focus à la vue, même en mode tactile.
	 */
	public static boolean requestFocus(android.view.View vue)
	{
		vue.setFocusableInTouchMode(true);
		return vue.requestFocus();
	}

	/**
	 * La vue qui a le focus dans l'activité courante le perd.
	 */
	public static void resetFocus()
	{
		Activity activite = ActiviteUtils.getCurrentActivity();
		android.view.View vue = activite != null ? activite.getCurrentFocus() : null;
		if(vue != null)
			vue.clearFocus();
	}

	/**
	 * Ouvre le clavier virtuel de l'activité courante, pour la vue qui a le focus.
	 */
	public static void showKeyboard()
	{
		clavier(true);
	}

	/**
	 * Met le contenu dans la vue qui défile : dans une vue qui défile horizontalement quand la largeur utile dépasse
	 * celle du champ.
	 */
	public static void configurerScroll(android.view.ViewGroup scroll, android.view.View contenu, int largeurUtile, int largeur, boolean vertical)
	{
		android.view.View actuel = scroll.getChildCount() > 0 ? scroll.getChildAt(0) : null;
		android.view.View voulu = contenu;
		if(largeurUtile > largeur)
		{
			if(actuel instanceof android.widget.HorizontalScrollView && ((android.widget.HorizontalScrollView)actuel).getChildAt(0) == contenu)
				return;
			voulu = new fr.pcsoft.wdjava.ui.scroll.WDHorizontalScrollView(scroll.getContext());
		}
		else if(actuel == contenu)
			return;
		if(contenu.getParent() instanceof android.view.ViewGroup)
			((android.view.ViewGroup)contenu.getParent()).removeView(contenu);
		if(voulu != contenu)
			((android.view.ViewGroup)voulu).addView(contenu);
		scroll.removeAllViews();
		scroll.addView(voulu);
	}

	/** Donne à la vue la taille donnée (pixels) ; renvoie vrai si sa taille a changé. */
	public static boolean setTailleVue(android.view.View vue, int largeur, int hauteur)
	{
		android.view.ViewGroup.LayoutParams params = vue.getLayoutParams();
		if(params == null)
			vue.setLayoutParams(new android.view.ViewGroup.LayoutParams(largeur, hauteur));
		else if(params.width == largeur && params.height == hauteur)
			return false;
		else
		{
			params.width = largeur;
			params.height = hauteur;
			vue.requestLayout();
		}
		return true;
	}

	/** Largeur (hauteur) de la vue en pixels : celle qui lui est donnée, sinon celle qu'elle a. */
	public static int getWidth(android.view.View vue)
	{
		android.view.ViewGroup.LayoutParams params = vue.getLayoutParams();
		return params != null && params.width >= 0 ? params.width : vue.getWidth();
	}

	public static int getHeight(android.view.View vue)
	{
		android.view.ViewGroup.LayoutParams params = vue.getLayoutParams();
		return params != null && params.height >= 0 ? params.height : vue.getHeight();
	}

	/**
	 * De combien les champs donnés ont grandi en hauteur (largeur) depuis leur création : le plus grand écart, en
	 * pixels ; seuls les champs visibles comptent si demandé.
	 */
	public static int computeHeightDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.ChampAnchorable> champs, boolean visiblesSeuls)
	{
		int delta = 0;
		for(fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ : champs)
			if(!visiblesSeuls || champ._isVisible())
				delta = Math.max(delta, champ._getHauteur() - champ._getHauteurInitiale());
		return delta;
	}

	public static int computeWidthDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.ChampAnchorable> champs, boolean visiblesSeuls)
	{
		int delta = 0;
		for(fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ : champs)
			if(!visiblesSeuls || champ._isVisible())
				delta = Math.max(delta, champ._getLargeur() - champ._getLargeurInitiale());
		return delta;
	}

	/**
	 * Hauteur (largeur) qu'occupent les champs donnés : du haut (de la gauche) au bas (à la droite) du plus bas (du plus
	 * à droite), en pixels ; seuls les champs visibles comptent si demandé.
	 */
	public static int calculerHauteurContenu(java.util.Collection<fr.pcsoft.wdjava.ui.ChampObjet> champs, boolean visiblesSeuls)
	{
		int hauteur = 0;
		for(fr.pcsoft.wdjava.ui.ChampObjet objet : champs)
			if(objet instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable && (!visiblesSeuls || ((fr.pcsoft.wdjava.ui.champs.ChampAnchorable)objet)._isVisible()))
			{
				fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ = (fr.pcsoft.wdjava.ui.champs.ChampAnchorable)objet;
				hauteur = Math.max(hauteur, (int)champ.getCompConteneur().getY() + champ._getHauteur());
			}
		return hauteur;
	}

	public static int calculerLargeurContenu(java.util.Collection<fr.pcsoft.wdjava.ui.ChampObjet> champs, boolean visiblesSeuls)
	{
		int largeur = 0;
		for(fr.pcsoft.wdjava.ui.ChampObjet objet : champs)
			if(objet instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable && (!visiblesSeuls || ((fr.pcsoft.wdjava.ui.champs.ChampAnchorable)objet)._isVisible()))
			{
				fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ = (fr.pcsoft.wdjava.ui.champs.ChampAnchorable)objet;
				largeur = Math.max(largeur, (int)champ.getCompConteneur().getX() + champ._getLargeur());
			}
		return largeur;
	}

	// Cadrage d'une vue texte, sans toucher à l'autre direction : horizontal 0 à gauche, 1 centré, 2 à droite ;
	// vertical 0 en haut, 1 centré, 2 en bas (comme setAlignment).

	public static void setHorizontalAlignment(TextView vue, int cadrage)
	{
		int horizontal = cadrage == 1 ? Gravity.CENTER_HORIZONTAL : cadrage == 2 ? Gravity.END : Gravity.START;
		vue.setGravity((vue.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | horizontal);
	}

	public static int getHorizontalAlignment(TextView vue)
	{
		int horizontal = vue.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
		return horizontal == Gravity.CENTER_HORIZONTAL ? 1 : (horizontal == Gravity.END || horizontal == Gravity.RIGHT ? 2 : 0);
	}

	public static void setVerticalAlignment(TextView vue, int cadrage)
	{
		int vertical = cadrage == 1 ? Gravity.CENTER_VERTICAL : cadrage == 2 ? Gravity.BOTTOM : Gravity.TOP;
		vue.setGravity((vue.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | vertical);
	}

	public static int getVerticalAlignment(TextView vue)
	{
		int vertical = vue.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		return vertical == Gravity.CENTER_VERTICAL ? 1 : (vertical == Gravity.BOTTOM ? 2 : 0);
	}

	/** Hauteur de la vue mesurée sans contrainte, en pixels. */
	public static int measureHeight(android.view.View vue)
	{
		vue.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
		return vue.getMeasuredHeight();
	}

	/** Passe le point (x, y) des coordonnées de la vue de départ à celles de la vue d'arrivée. */
	public static void convertCoordinates(android.view.View depart, int[] point, android.view.View arrivee)
	{
		int[] posDepart = new int[2], posArrivee = new int[2];
		depart.getLocationOnScreen(posDepart);
		arrivee.getLocationOnScreen(posArrivee);
		point[0] += posDepart[0] - posArrivee[0];
		point[1] += posDepart[1] - posArrivee[1];
	}

	/** Marge intérieure (en pixels) du style d'une cellule d'en-tête, ajoutée de chaque côté à ses marges. */
	public static void applyFlags(TextView vue, int marge)
	{
		vue.setPadding(vue.getPaddingLeft() + marge, vue.getPaddingTop() + marge, vue.getPaddingRight() + marge, vue.getPaddingBottom() + marge);
	}

	/** Cadrage (gravity Android) du texte d'une cellule d'en-tête. */
	public static void applyColor(TextView vue, int gravite)
	{
		vue.setGravity(gravite);
	}

	/** Style d'une saisie dans une cellule : 0 sur une ligne. */
	public static void applyEditStyle(android.widget.EditText vue, int style)
	{
		if(style == 0)
			vue.setSingleLine(true);
	}

	/** Mode de saisie : 1 sans clavier (la valeur vient d'un sélecteur, un calendrier). */
	public static void applyInputStyle(android.widget.EditText vue, int mode)
	{
		vue.setShowSoftInputOnFocus(mode != 1);
	}

	/**
	 * Entoure une vue de texte d'une bordure de l'épaisseur (pixels) et de la couleur (Android) données.
	 */
	public static void applyBorder(TextView vue, int epaisseur, int couleur)
	{
		android.graphics.drawable.GradientDrawable bordure = new android.graphics.drawable.GradientDrawable();
		bordure.setStroke(epaisseur, couleur);
		vue.setBackground(bordure);
	}
}
