package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

/**
 * Fenêtre vue comme le conteneur de ses champs.
 */
public abstract class ParentWindow extends ChampConteneur implements FenetreOuvrable
{
	protected ParentWindow(String nom)
	{
		super(nom);
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	/** Takes an internal window out of the controls of the window, and out of its display. */
	public void supprimerFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne interne)
	{
		removeObjAPCode(interne);
		android.view.View vue = interne.getCompConteneur();
		if(vue.getParent() instanceof android.view.ViewGroup)
			((android.view.ViewGroup)vue.getParent()).removeView(vue);
	}

	/** Nom du champ qui avait le focus avant le champ qui l'a. */
	protected String champPrecedent = "";

	public String getChampPrecedent()
	{
		return champPrecedent;
	}

	private final java.util.List<fr.pcsoft.wdjava.ui.champs.ChampAnchorable> champsNavigables = new java.util.ArrayList<fr.pcsoft.wdjava.ui.champs.ChampAnchorable>();

	/** Champs de la fenêtre dans leur ordre de navigation. */
	public void ajouterChampNavigable(fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ)
	{
		champsNavigables.add(champ);
	}

	public int getNbChampNavigable()
	{
		return champsNavigables.size();
	}

	/** Jauge de progression affichée en haut de la fenêtre (Jauge), ou <code>null</code>. */
	private android.widget.ProgressBar jauge = null;

	/**
	 * Affiche en haut de la fenêtre la jauge de progression : avancement sur total ; le message la décrit.
	 */
	public void afficherJauge(String message, int total, int avancement)
	{
		android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActiviteUtils.getCurrentActivity();
		if(activite == null)
			return;
		if(jauge == null)
		{
			jauge = new android.widget.ProgressBar(activite, null, android.R.attr.progressBarStyleHorizontal);
			((android.view.ViewGroup)activite.findViewById(android.R.id.content)).addView(jauge, new android.widget.FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
		}
		jauge.setMax(total);
		jauge.setProgress(avancement);
		jauge.setContentDescription(message);
		jauge.setVisibility(android.view.View.VISIBLE);
	}

	/** Masque la jauge de progression de la fenêtre. */
	public void masquerJauge()
	{
		if(jauge != null)
			jauge.setVisibility(android.view.View.GONE);
	}

	/** Gestionnaire des champs de la fenêtre. */
	protected final WindowOwnerAdapter gestionnaireChamps = new WindowOwnerAdapter(this);

	/** La fenêtre est active (ouverte et pas encore fermée), créée, au bout de son ouverture. */
	protected boolean estActive = false;
	protected boolean estCree = false;
	protected boolean estOuvertureTerminee = false;

	protected final java.util.List<WindowListener2> ecouteursFenetre = new java.util.ArrayList<WindowListener2>();

	/**
	 * Ouverture de la fenêtre sans paramètres ni activité (celle d'un widget) : elle devient active, sans compter
	 * parmi les fenêtres de l'application, que l'application ouvre et dont la dernière fermée l'arrête.
	 */
	public void ouvre(WindowMode mode)
	{
		estActive = true;
	}

	@Override
	public void ouvre(WindowMode mode, fr.pcsoft.wdjava.core.WDObjet[] parametres)
	{
		ouvre(mode);
	}

	/**
	 * Ferme la fenêtre ; <code>exception</code> est l'erreur qui la ferme, ou <code>null</code>.
	 * @return vrai si la fenêtre est fermée.
	 */
	public boolean ferme(boolean forcer, boolean battreEnRetraite, fr.pcsoft.wdjava.core.erreur.WDException exception)
	{
		for(WindowListener2 e : new java.util.ArrayList<WindowListener2>(ecouteursFenetre))
			e.onWindowClose(this);
		release();
		return true;
	}

	@Override
	public void ferme()
	{
		ferme(false, false, null);
	}

	@Override
	public String getNomFenetre()
	{
		return getName();
	}

	@Override
	public String getTitreFenetre()
	{
		return "";
	}

	@Override
	public boolean estOuverteEtAffichee()
	{
		return estOuverte();
	}

	@Override
	public void ajouterEcouteurFenetre(WindowListener2 ecouteur)
	{
		ecouteursFenetre.add(ecouteur);
	}

	/** La fenêtre est créée : ses champs lui sont ajoutés. */
	protected void onCreateWindow()
	{
	}

	/** Fin de l'ouverture : les écouteurs de la fenêtre l'apprennent. */
	protected void ouvertureFenetre()
	{
		for(WindowListener2 e : new java.util.ArrayList<WindowListener2>(ecouteursFenetre))
			e.onWindowOpen(this);
	}

	/** Lance les procédures automatiques de la fenêtre : aucune par défaut. */
	protected void runAutoProc()
	{
	}

	/** Ajoute à la fenêtre un champ créé après son ouverture. */
	public void installerChamp(fr.pcsoft.wdjava.ui.champs.WDChamp champ)
	{
		ajouterChamp(champ);
	}

	/** Premier champ de la fenêtre, ou <code>null</code>. */
	public fr.pcsoft.wdjava.ui.champs.ChampAnchorable getPremierChamp()
	{
		for(fr.pcsoft.wdjava.ui.ChampObjet c : getFils())
			if(c instanceof fr.pcsoft.wdjava.ui.champs.ChampAnchorable)
				return (fr.pcsoft.wdjava.ui.champs.ChampAnchorable)c;
		return null;
	}

	/** Option de menu de ce libellé, ou <code>null</code> : une fenêtre sans menu n'en a aucune. */
	public fr.pcsoft.wdjava.ui.menu.WDOptionMenu chercherOptionMenu(String libelle)
	{
		return null;
	}

	/** Objet Android qui affiche la fenêtre, ou <code>null</code>. */
	public Object getSupport()
	{
		return null;
	}

	public fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge getProgressBar()
	{
		return null;
	}

	public void changerCouleurJauge(int couleur)
	{
	}

	protected void appliquerTitreFenetre(String titre)
	{
	}

	/** Grisage des fenêtres inaccessibles (GFI) : sans effet par défaut. */
	public void activerGFI()
	{
	}

	public void desactiverGFI()
	{
	}

	public boolean setGFI(boolean gfi)
	{
		return false;
	}

	public boolean getGFI()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	public boolean isHardwareAccelerated()
	{
		return true;
	}

	public boolean isMaximisee()
	{
		return false;
	}

	public void maximise()
	{
	}

	public void iconise()
	{
	}

	public void restaure()
	{
	}

	public void setBloqueTouchEvent(boolean bloque)
	{
	}

	/** Capture de l'écran de la fenêtre : non par défaut. */
	public boolean captureEcran()
	{
		return false;
	}

	/** Fenêtre nommée ensuite (setName), comme celle d'un widget. */
	protected ParentWindow()
	{
		super();
	}
}
