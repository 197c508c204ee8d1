package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Rendu des répétitions (lignes) d'une zone répétée.
 */
public abstract class WDAbstractZRRenderer
{
	/**
	 * Vue d'une répétition : elle porte le conteneur des champs de la ligne (en plein écran ou dans la liste).
	 */
	public abstract class AbstractRepetitionView extends FrameLayout
	{
		private final FrameLayout container;
		protected final boolean forFullScreen;

		public AbstractRepetitionView(Context context, boolean forFullScreen)
		{
			super(context);
			this.forFullScreen = forFullScreen;
			container = new FrameLayout(context);
			addView(container);
		}

		/**
		 * Le conteneur des champs de la ligne.
		 */
		public final ViewGroup getContainer()
		{
			return container;
		}

		/**
		 * La vue qui reçoit le contenu de la ligne (ses champs, la fenêtre interne de balayage) : le conteneur des champs.
		 */
		public final ViewGroup getContentView()
		{
			return container;
		}
	}
}
