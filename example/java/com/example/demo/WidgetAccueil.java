/*
 * Describes a home-screen widget window with a label, a button and an image. Each control is tied
 * to a view id of the widget layout. A single instance from get() holds the click count. Treatment
 * 14 on the window sets the starting texts and image, and treatment 18 on the button increments
 * the count shown in the label.
 */
package com.example.demo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.widget.ui.WDBoutonWidget;
import fr.pcsoft.wdjava.widget.ui.WDChampImageWidget;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;
import fr.pcsoft.wdjava.widget.ui.WDLibelleWidget;

/**
 * The example's home-screen widget window: a label, an image, and a button whose click code counts in the label.
 */
public class WidgetAccueil extends WDFenetreWidget
{
	private static WidgetAccueil instance = null;

	/**
	 * Creates the window on the first call only. It is synchronized so that concurrent callers,
	 * such as the provider and the service, always get the same instance and therefore the same
	 * click count.
	 */
	public static synchronized WidgetAccueil get()
	{
		if(instance == null)
			instance = new WidgetAccueil();
		return instance;
	}

	/**
	 * Kept on the shared instance, so every click adds to the same count whichever caller got the
	 * window.
	 */
	private int clics = 0;

	public final WDLibelleWidget LIB_Widget = new WDLibelleWidget()
	{
		@Override
		public int getViewId()
		{
			return R.id.widget_libelle;
		}
	};

	public final WDBoutonWidget BTN_Plus = new WDBoutonWidget()
	{
		@Override
		public int getViewId()
		{
			return R.id.widget_bouton;
		}

		@Override
		protected void init()
		{
			activerEcouteurClic();
		}

		@Override
		protected WDObjet executerTraitement(int num)
		{
			// Only treatment 18 counts. On the first click, clics goes from 0 to 1 and the label
			// reads "Clicks: 1". Any other number returns null and changes nothing.
			if(num == 18)
				LIB_Widget.setLibelle("Clicks: " + (++clics));
			return null;
		}
	};

	public final WDChampImageWidget IMG_Logo = new WDChampImageWidget()
	{
		@Override
		public int getViewId()
		{
			return R.id.widget_image;
		}
	};

	private WidgetAccueil()
	{
		setName("WidgetAccueil");
		LIB_Widget.setName("LIB_Widget");
		BTN_Plus.setName("BTN_Plus");
		IMG_Logo.setName("IMG_Logo");
	}

	@Override
	protected void onCreateWindow()
	{
		ajouterChamp(LIB_Widget);
		ajouterChamp(BTN_Plus);
		ajouterChamp(IMG_Logo);
	}

	@Override
	protected WDObjet executerTraitement(int num)
	{
		// Every treatment other than 14 is left to the base window. Treatment 14 sets the label
		// text, the button text and the image.
		if(num != 14)
			return super.executerTraitement(num);
		LIB_Widget.setLibelle("Hello from the widget");
		BTN_Plus.setLibelle("Add");
		IMG_Logo.setValeur("widget_logo.png");
		return null;
	}

	@Override
	public Class getClasseWidgetProvider()
	{
		return WidgetProvider.class;
	}

	@Override
	protected int getWidgetLayoutId()
	{
		return R.layout.widget;
	}

	@Override
	protected int getFenetreLayoutId()
	{
		return R.id.widget_fenetre;
	}

	@Override
	protected int getJaugeId()
	{
		return R.id.widget_jauge;
	}

	@Override
	protected int getLibErreurId()
	{
		return R.id.widget_erreur;
	}
}
