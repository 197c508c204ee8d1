package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vue qui contient les vues d'un champ (les options d'un interrupteur...), les unes sous les autres ; une vue ajoutée
 * avec une CellLayoutParams (cellule d'une ligne de table, champ d'un volet, d'une cellule, d'un superchamp) se place à sa
 * position (x, y), à sa taille.
 */
public class ChampContainerView extends LinearLayout
{
	public ChampContainerView(Context contexte)
	{
		super(contexte);
		setOrientation(VERTICAL);
	}

	/** Ajoute la vue d'un champ contenu : elle se place à sa propre position (setPositionChamp), non sous les autres. */
	public void ajouterVueChamp(View vue)
	{
		ViewGroup.LayoutParams lp = vue.getLayoutParams();
		addView(vue, lp != null ? new CellLayoutParams(0, 0, lp.width, lp.height) : new CellLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int largeur = -1, hauteur = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View vue = getChildAt(i);
			if (vue.getVisibility() != GONE && vue.getLayoutParams() instanceof CellLayoutParams)
			{
				CellLayoutParams lp = (CellLayoutParams) vue.getLayoutParams();
				measureChild(vue, widthMeasureSpec, heightMeasureSpec);
				// la position donnée par setPositionChamp (setX, setY) compte
				largeur = Math.max(largeur, lp.x + (int) vue.getTranslationX() + vue.getMeasuredWidth());
				hauteur = Math.max(hauteur, lp.y + (int) vue.getTranslationY() + vue.getMeasuredHeight());
			}
		}
		// Les cellules : la taille de l'union de leurs rectangles
		if (largeur >= 0)
			setMeasuredDimension(resolveSize(Math.max(largeur + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
					resolveSize(Math.max(hauteur + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++)
		{
			View vue = getChildAt(i);
			if (vue.getLayoutParams() instanceof CellLayoutParams)
			{
				CellLayoutParams lp = (CellLayoutParams) vue.getLayoutParams();
				int x = getPaddingLeft() + lp.x, y = getPaddingTop() + lp.y;
				vue.layout(x, y, x + vue.getMeasuredWidth(), y + vue.getMeasuredHeight());
			}
		}
	}
}
