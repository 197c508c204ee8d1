package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityEvent;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

import fr.pcsoft.wdjava.ui.actionbar.ActionBarController;
import fr.pcsoft.wdjava.ui.menu.MenuOwner;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fenêtre : ses champs sont affichés, chacun à sa position, par une activité.
 */
public abstract class WDFenetre extends ParentWindow implements FenetreOuvrable, fr.pcsoft.wdjava.ui.champs.ChampParent
{
	private String titre = "";
	private boolean ouverte = false;
	private WDActivite activite = null;
	private WDObjet valeurRenvoyee = null;
	private WDObjet[] parametres = new WDObjet[0];

	protected WDFenetre(String nom)
	{
		super(nom);
	}

	/**
	 * Création des champs de la fenêtre, à son ouverture.
	 */
	protected abstract void initialiserChamps();

	/**
	 * Code d'initialisation de la fenêtre, une fois ses champs créés.
	 */
	protected void init()
	{
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public String getNomFenetre()
	{
		return getName();
	}

	@Override
	public String getTitreFenetre()
	{
		return titre;
	}

	public void setTitreFenetre(String titre)
	{
		this.titre = titre;
		if(activite != null)
			activite.setTitle(titre);
	}

	public final WDObjet[] getParametres()
	{
		return parametres;
	}

	@Override
	public void ouvre(WindowMode mode, WDObjet[] params)
	{
		if(ouverte)
		{
			afficherPremierPlan();
			return;
		}
		parametres = params != null ? params : new WDObjet[0];
		// ouverte à nouveau, elle n'est pas réactivée (1130) : seul un retour au premier plan l'est
		pendingActivationEvent = false;
		getFils().clear();
		initialiserChamps();
		ouverte = true;
		ApplicationManager app = ApplicationManager.getInstance();
		app.onWindowOpened(this);
		ouvertureFenetre();
		Context contexte = app.getContext();
		Intent intent = new Intent(contexte, WDActivite.class);
		intent.putExtra(WDActivite.EXTRA_FENETRE, getNomFenetre());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contexte.startActivity(intent);
	}

	/**
	 * L'activité de la fenêtre est créée : elle affiche les champs.
	 */
	public void onActiviteCreee(WDActivite activite)
	{
		this.activite = activite;
		FocusAwareLayout contenu = new FocusAwareLayout(this, activite);
		contenu.getViewTreeObserver().addOnGlobalFocusChangeListener(new android.view.ViewTreeObserver.OnGlobalFocusChangeListener()
		{
			@Override
			public void onGlobalFocusChanged(View ancien, View nouveau)
			{
				for(ChampObjet c : getFils())
					if(ancien != null && c instanceof ChampAnchorable && ((ChampAnchorable)c).getCompPrincipal() == ancien)
						champPrecedent = c.getName();
			}
		});
		for(ChampObjet c : getFils())
		{
			if(c instanceof WDChamp)
			{
				View v = ((WDChamp)c).getVue(activite);
				if(v != null)
					contenu.ajouterVueChamp(v);
			}
			else if(c instanceof ChampAnchorable)
				contenu.ajouterVueChamp(((ChampAnchorable)c).getCompConteneur());
		}
		for(ChampObjet c : getFils())
			if(c instanceof ChampAnchorable)
				((ChampAnchorable)c).terminerInitialisation();
		for(ChampObjet c : new ArrayList<ChampObjet>(getFils()))
			if(c instanceof ChampAnchorable)
				((ChampAnchorable)c).finInit();
		activite.setContentView(contenu);
		activite.setTitle(titre);
		ActiviteUtils.setCurrentActivity(activite);
		init();
		for(WindowListener2 e : new ArrayList<WindowListener2>(ecouteursFenetre))
			e.onWindowActivate(this);
		onAffichee();
	}

	/**
	 * L'activité de la fenêtre est détruite : la fenêtre est fermée, ses champs quittent son affichage.
	 */
	public void onActiviteDetruite(WDActivite activite)
	{
		if(this.activite != activite)
			return;
		((ViewGroup)((ViewGroup)activite.findViewById(android.R.id.content)).getChildAt(0)).removeAllViews();
		this.activite = null;
		actionBar = null;
		ouverte = false;
		for(WindowListener2 e : new ArrayList<WindowListener2>(ecouteursFenetre))
			e.onWindowClose(this);
		ApplicationManager.getInstance().onWindowClosed(this);
	}

	@Override
	public void ferme()
	{
		if(activite != null)
			activite.finish();
	}

	/**
	 * Ferme la fenêtre en renvoyant une valeur.
	 */
	public void ferme(WDObjet valeur)
	{
		valeurRenvoyee = valeur;
		ferme();
	}

	@Override
	public WDObjet getValeurRenvoyee()
	{
		return valeurRenvoyee;
	}

	@Override
	public boolean estOuverte()
	{
		return ouverte;
	}

	@Override
	public boolean estOuverteEtAffichee()
	{
		return ouverte && activite != null;
	}

	@Override
	public boolean isFenetreCree()
	{
		return activite != null;
	}

	public final WDActivite getActivite()
	{
		return activite;
	}

	@Override
	public void afficherPremierPlan()
	{
		if(activite != null)
		{
			Intent intent = new Intent(activite, WDActivite.class);
			intent.putExtra(WDActivite.EXTRA_FENETRE, getNomFenetre());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activite.startActivity(intent);
		}
	}

	@Override
	public int getDisplayUnit()
	{
		return ApplicationManager.getInstance().getProjet().isUniteAffichageLogique() ? DisplayUtils.UNIT_DP : DisplayUtils.UNIT_INCH;
	}

	/**
	 * La fenêtre est affichée : l'événement d'affichage (11) est lancé une fois la vue posée.
	 */
	void onAffichee()
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new WindowShowTask(this));
	}

	private final MenuPrincipal menuPrincipal = new MenuPrincipal();
	private final List<WDOptionMenu> optionsMenu = new ArrayList<WDOptionMenu>();

	/** Le menu principal de la fenêtre : il porte ses options de premier niveau. */
	private final class MenuPrincipal extends WindowOwner implements MenuOwner
	{
		MenuPrincipal()
		{
			super(WDFenetre.this.getName());
			setPere(WDFenetre.this);
		}
	}

	public MenuOwner getMenuPrincipal()
	{
		return menuPrincipal;
	}

	/**
	 * Ajoute une option au menu de la fenêtre (le menu principal ou le sous-menu d'une autre option).
	 */
	public void ajouterOptionMenu(WDOptionMenu option)
	{
		option.setPere(this);
		optionsMenu.add(option);
	}

	/**
	 * Les options de menu de la fenêtre, de tous niveaux, dans l'ordre de leur ajout.
	 */
	public Iterator<WDOptionMenu> getIterateurOptionMenu()
	{
		return optionsMenu.iterator();
	}

	/**
	 * Ouvre le menu principal de la fenêtre affichée.
	 */
	public void ouvrirMenuPrincipal()
	{
		if(activite != null)
			activite.openOptionsMenu();
	}

	private ActionBarController actionBar = null;

	/**
	 * La barre d'action de la fenêtre affichée, <code>null</code> si elle n'en a pas.
	 */
	public ActionBarController getActionBar()
	{
		if(actionBar == null && activite != null && activite.getActionBar() != null)
			actionBar = new ActionBarController(activite.getActionBar(), getNomFenetre());
		return actionBar;
	}

	/**
	 * Remplit le menu de l'activité : les options du menu principal, et le sous-menu de celles qui en portent un.
	 */
	public void remplirMenu(Menu menu)
	{
		remplirMenu(menu, menuPrincipal);
	}

	/**
	 * Remplit un menu des options du menu donné (principal ou contextuel), de leur libellé, leur état et leur
	 * visibilité.
	 */
	public void remplirMenu(Menu menu, MenuOwner menuOptions)
	{
		for(int i = 0; i < optionsMenu.size(); i++)
		{
			WDOptionMenu option = optionsMenu.get(i);
			if(option.getMenuParent() != menuOptions)
				continue;
			SubMenu sousMenu = null;
			for(int j = 0; j < optionsMenu.size(); j++)
				if(optionsMenu.get(j).getMenuParent() == option)
				{
					if(sousMenu == null)
						sousMenu = menu.addSubMenu(Menu.NONE, i, i, option.getLibelle().getString());
					montrerOption(sousMenu.add(Menu.NONE, j, j, optionsMenu.get(j).getLibelle().getString()), optionsMenu.get(j));
				}
			montrerOption(sousMenu != null ? sousMenu.getItem() : menu.add(Menu.NONE, i, i, option.getLibelle().getString()), option);
		}
	}

	/** L'élément du menu est grisé ou masqué comme son option. */
	private static void montrerOption(MenuItem element, WDOptionMenu option)
	{
		element.setEnabled(option.etat != 4).setVisible(option.getVisible().getBoolean());
	}

	/**
	 * Une option du menu a été choisie : son code de sélection (18) s'exécute.
	 *
	 * @return faux si l'identifiant n'est pas celui d'une option de la fenêtre.
	 */
	public boolean onOptionMenuChoisie(int id)
	{
		if(id < 0 || id >= optionsMenu.size())
			return false;
		optionsMenu.get(id).appelPCode(18);
		return true;
	}

	/** La fenêtre repasse au premier plan : son traitement de réactivation (1130) est à lancer. */
	boolean pendingActivationEvent = false;
	private final WindowEventHandler gestionnaireEvenements = new WindowEventHandler(this);
	private final List<ActivityEventListener> ecouteursActivite = new ArrayList<ActivityEventListener>();

	public void ajouterEcouteurActivite(ActivityEventListener ecouteur)
	{
		if(!ecouteursActivite.contains(ecouteur))
			ecouteursActivite.add(ecouteur);
	}

	public void supprimerEcouteurActivite(ActivityEventListener ecouteur)
	{
		ecouteursActivite.remove(ecouteur);
	}

	/**
	 * Transmet un événement de l'activité de la fenêtre à la fenêtre puis à ses écouteurs.
	 *
	 * @param args les données de l'événement (état, intent, configuration, codes et données de résultat, option).
	 * @return vrai si un écouteur a traité le retour arrière.
	 */
	public boolean notifierActivite(ActivityEvent evenement, Activity activite, Object... args)
	{
		boolean traite = false;
		List<ActivityEventListener> ecouteurs = new ArrayList<ActivityEventListener>(ecouteursActivite);
		ecouteurs.add(0, gestionnaireEvenements);
		for(ActivityEventListener e : ecouteurs)
		{
			switch(ActivityStateMap.stateIndexes[evenement.ordinal()])
			{
				case 1:
					e.onPause(activite);
					break;
				case 2:
					e.onResume(activite);
					break;
				case 3:
					e.onStart(activite);
					break;
				case 4:
					e.onSelectOption(activite, (MenuItem)args[0]);
					break;
				case 5:
					e.onCreate(activite, (Bundle)args[0]);
					break;
				case 6:
					e.onStop(activite);
					break;
				case 7:
					e.onFinish(activite);
					break;
				case 8:
					e.onNewIntent(activite, (Intent)args[0]);
					break;
				case 9:
					e.onConfigurationChanged(activite, (Configuration)args[0]);
					break;
				case 10:
					e.onSaveInstanceState(activite, (Bundle)args[0]);
					break;
				case 11:
					e.onLowMemory(activite);
					break;
				case 12:
					e.onDestroy(activite);
					break;
				case 13:
					e.onActivityResult(activite, (Integer)args[0], (Integer)args[1], (Intent)args[2]);
					break;
				case 14:
					traite |= e.onBackPressed();
					break;
			}
		}
		return traite;
	}

	private int idThemeActivity = 0;

	/**
	 * Le code de la fenêtre redéfinit ce qui suit selon sa description : son gabarit, son thème sombre, sa taille
	 * (plein écran ou en boîte de dialogue) et sa barre d'action.
	 */
	@Override
	public String getNomGabarit()
	{
		return "";
	}

	public boolean isThemeDark()
	{
		return false;
	}

	public boolean isMaximisee()
	{
		return true;
	}

	public boolean isAvecActionBarExt()
	{
		return true;
	}

	public WDProjet getProjet()
	{
		return ApplicationManager.getInstance().getProjet();
	}

	/**
	 * Thème appliqué à l'activité de la fenêtre, 0 si elle garde celui de l'application.
	 */
	public int getIdThemeActivity()
	{
		return idThemeActivity;
	}

	public void setIdThemeActivity(int idTheme)
	{
		idThemeActivity = idTheme;
	}

	/**
	 * Ajoute une fenêtre interne chargée (WDFenetreInterne.load) aux champs de la fenêtre, et à son affichage.
	 */
	public void ajouterFenetreInterne(WDFenetreInterne interne)
	{
		ajouterChamp(interne);
		if(activite != null && interne.getVue(activite).getParent() == null)
		{
			((ChampContainerView)((ViewGroup)activite.findViewById(android.R.id.content)).getChildAt(0)).ajouterVueChamp(interne.getCompConteneur());
			interne.onAffichee();
		}
	}

	/**
	 * Donne le focus au premier champ de la fenêtre (dans l'ordre de création) qui peut le prendre.
	 */
	public void focusInitial()
	{
		for(ChampObjet c : getFils())
			if(c instanceof WDChamp && ((WDChamp)c).getVue() != null && ((WDChamp)c).getVue().isFocusable())
			{
				((WDChamp)c).prendreFocus();
				return;
			}
	}

	private fr.pcsoft.wdjava.tree.ContainerNode monitor = null;

	/**
	 * Mesure de télémétrie du temps passé dans la fenêtre (pendant un dialogue bloquant).
	 */
	public fr.pcsoft.wdjava.tree.ContainerNode getMonitor()
	{
		if(monitor == null)
			monitor = new fr.pcsoft.wdjava.tree.ContainerNode(0);
		return monitor;
	}

	private final List<WindowListener> ecouteursAncrage = new ArrayList<WindowListener>();
	private boolean ancrageEnCours = false;

	/**
	 * Les champs de la fenêtre sont en cours d'ancrage (repositionnement après un changement de taille).
	 */
	public boolean isAncrageEnCours()
	{
		return ancrageEnCours;
	}

	public void ajouterEcouteurAncrageFenetre(WindowListener ecouteur)
	{
		ecouteursAncrage.add(ecouteur);
	}

	public void supprimerEcouteurAncrageFenetre(WindowListener ecouteur)
	{
		ecouteursAncrage.remove(ecouteur);
	}

	/**
	 * Montre la barre de progression (chargement d'une page) de l'activité de la fenêtre.
	 */
	public void setProgressBarVisible(boolean visible)
	{
		if(activite != null)
			activite.setProgressBarVisibility(visible);
	}

	/**
	 * A control whose content scrolls asks to show or hide the action bar of the window as it scrolls; this
	 * window keeps its bar shown, its content under the bar.
	 */
	public void requestActionBarVisibilityControlOnScroll(fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ)
	{
	}

	/** L'écouteur ne suit plus la fenêtre. */
	public void supprimerEcouteurFenetre(WindowListener2 ecouteur)
	{
		ecouteursFenetre.remove(ecouteur);
	}

	/** La fenêtre affichée a reçu sa taille : ses champs peuvent se disposer tout de suite. */
	public boolean isTailleInitialeFixee()
	{
		return activite != null && activite.getWindow().getDecorView().getWidth() > 0;
	}

	/** La fenêtre affichée dessine avec l'accélération matérielle. */
	public boolean isHardwareAccelerated()
	{
		return activite != null && activite.getWindow() != null
				&& (activite.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
	}
}
