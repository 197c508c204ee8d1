package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Rendu des répétitions (lignes) d'une zone répétée.
 */
public abstract class WDAbstractZRRenderer
{
	/** L'état « enfoncé » des vues, que prend le bouton d'une rupture enroulée. */
	static final int[] PRESSED_STATE_SET = { android.R.attr.state_pressed };

	/** La zone répétée dont le renderer dessine les lignes. */
	final WDZoneRepetee zone;

	protected WDAbstractZRRenderer(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	/**
	 * Fin de la création du renderer (la zone a ses champs et ses attributs).
	 */
	public void init()
	{
	}

	/**
	 * Une propriété d'un champ de la zone est modifiée par programmation : elle vaut pour toutes les lignes.
	 */
	public void applyPropriete(ChampAnchorable champ, EWDPropriete propriete, WDObjet valeur)
	{
		champ.setProp(propriete, valeur);
	}

	/** La bande des ruptures affichées en haut de la liste. */
	protected abstract RepetitionBandLayout createBandLayout(Context context, int[] portionColonnesRupture);

	/** Crée la vue d'une ligne, dans la liste ou en plein écran. */
	public abstract AbstractRepetitionView createRepetitionView(Context contexte, boolean modeMultiColonnes);

	/**
	 * Les lignes affichées reprennent les valeurs de leurs éléments (après une édition).
	 */
	public void refresh()
	{
		zone.notifyDataSetChanged();
	}

	/**
	 * L'éditeur se place sur une ligne (newRow : une autre que la précédente).
	 */
	public void onBindEditor(boolean newRow)
	{
		if (newRow)
			zone.redessinerCellule(zone.getEditor().getPosition(), false);
	}

	/**
	 * Vue d'une répétition : elle porte le conteneur des champs de la ligne (en plein écran ou dans la liste).
	 */
	public abstract class AbstractRepetitionView extends FrameLayout
	{
		/** La vue affiche la ligne en plein écran. */
		protected final boolean fullScreen;
		/** Le renderer qui a créé la vue. */
		final WDAbstractZRRenderer renderer = WDAbstractZRRenderer.this;
		/** L'indice de la ligne affichée, -1 avant la première. */
		protected int position = -1;
		/** L'indice de la liaison de rupture dont la vue affiche l'en-tête, -1 pour une ligne. */
		int index = -1;
		private ViewGroup itemView = null;

		public AbstractRepetitionView(Context context, boolean forFullScreen)
		{
			super(context);
			this.fullScreen = forFullScreen;
		}

		/**
		 * Le conteneur des champs de la ligne : la vue de la ligne, fille directe de la vue de répétition.
		 */
		public final ViewGroup getContainer()
		{
			return getItemView();
		}

		/**
		 * La vue qui reçoit le contenu de la ligne (ses champs, la fenêtre interne de balayage) : la vue de la ligne.
		 */
		public final ViewGroup getContentView()
		{
			return getItemView();
		}

		/**
		 * La vue des champs de la ligne, créée au premier appel dans la vue de répétition.
		 */
		public final ViewGroup getItemView()
		{
			if (itemView == null)
			{
				itemView = createItemView(getContext());
				addView(itemView);
			}
			return itemView;
		}

		protected ViewGroup createItemView(Context context)
		{
			return new FrameLayout(context);
		}

		public void setPosition(int position)
		{
			this.position = position;
		}

		public final int getPosition()
		{
			return position;
		}

		/**
		 * L'élément de la ligne affichée, <code>null</code> hors des lignes.
		 */
		public final TableRowItem getItem()
		{
			return zone.getItemAt(position);
		}

		/**
		 * Affiche l'élément donné : ses valeurs dans les champs de la ligne.
		 */
		public final void bind(TableRowItem item)
		{
			bindItem(item);
			updateDisplay();
		}

		public void bindItem(TableRowItem item)
		{
		}

		protected void updateDisplay()
		{
		}

		/** Le champ (source) sous le point donné de la ligne, <code>null</code> sans champ éditable. */
		public ChampAnchorable getChampAt(int x, int y)
		{
			return null;
		}

		public void setAgencement(int orientation)
		{
		}

		protected ViewGroup createRuptureView(Context context, WDRuptureZR rupture)
		{
			return null;
		}

		/** La ligne affichée change de place par rapport aux ruptures. */
		public void updateRupture(int position)
		{
			setPosition(position);
		}

		/** Les ruptures de la ligne s'enroulent (state 0) ou se déroulent. */
		public void updateRuptureState(int state, boolean force)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				View enfant = getChildAt(i);
				if (enfant instanceof RuptureLayout)
					((RuptureLayout) enfant).setPressedState(state == 0);
			}
		}
	}

	/** Trait séparant deux lignes, de la largeur donnée, à la hauteur y (aucun sans séparateur horizontal). */
	public void drawRowSeparator(android.graphics.Canvas canvas, int largeur, int y)
	{
		if (zone.horizontalLinePaint != null)
			canvas.drawLine(0, y, largeur, y, zone.horizontalLinePaint);
	}
}
