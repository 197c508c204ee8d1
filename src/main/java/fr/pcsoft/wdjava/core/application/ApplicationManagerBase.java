package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.service.ServiceLocal;
import fr.pcsoft.wdjava.gpw.GpwInit;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Cycle de vie de l'application : projets chargés, état, fenêtres ouvertes et lancement de la première fenêtre.
 */
public abstract class ApplicationManagerBase
{
	/**
	 * États successifs de l'application.
	 */
	public enum ApplicationState
	{
		STOPPED, STARTING, RUNNING, FOREGROUND, BACKGROUND, STOPPING
	}

	private ApplicationState state = ApplicationState.STOPPED;
	protected WDProjet projet = null;
	private final List<WDProjet> projets = new ArrayList<WDProjet>();
	protected List<FenetreOuvrable> openWindows = new LinkedList<FenetreOuvrable>();
	private final List<LauncherCallbacks> listeners = new ArrayList<LauncherCallbacks>();

	protected abstract boolean initLicense();

	protected abstract void restartProcess();

	public abstract boolean hasOpenWindows();

	public abstract File getTempDirectory();

	public abstract String getAppName();

	public abstract String getAppTitle();

	public abstract ServiceLocal getServiceLocal(boolean creer);

	public abstract boolean isDialogueEnabled();

	protected final synchronized void setState(ApplicationState nouvelEtat)
	{
		state = nouvelEtat;
	}

	public final synchronized ApplicationState getState()
	{
		return state;
	}

	/**
	 * L'état ne change plus une fois l'arrêt commencé.
	 */
	protected final synchronized boolean canChangeState()
	{
		return state != ApplicationState.STOPPING && state != ApplicationState.STOPPED;
	}

	/**
	 * L'application est démarrée : le lancement est passé et elle n'est pas arrêtée.
	 */
	public final synchronized boolean isRunning()
	{
		return state == ApplicationState.RUNNING || state == ApplicationState.FOREGROUND || state == ApplicationState.BACKGROUND;
	}

	/**
	 * L'application est prête à recevoir des événements : démarrée et au premier plan.
	 */
	public final synchronized boolean isPrete()
	{
		return state == ApplicationState.FOREGROUND;
	}

	public final synchronized boolean isEnCoursDeFermeture()
	{
		return state == ApplicationState.STOPPING;
	}

	/**
	 * Crée le projet principal, ouvre le contexte d'exécution et vérifie les droits (groupware utilisateur).
	 */
	protected final boolean initProject(Class<? extends WDProjet> classeProjet)
	{
		WDProjet p = instancier(classeProjet);
		if(p == null)
			return false;
		projet = p;
		projets.add(0, p);
		if(GpwInit.isGpwActive() && !initLicense())
		{
			setState(ApplicationState.STOPPED);
			return false;
		}
		return true;
	}

	private WDProjet instancier(Class<? extends WDProjet> classeProjet)
	{
		try
		{
			return classeProjet.getDeclaredConstructor().newInstance();
		}
		catch(Exception e)
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/**
	 * Charge un projet secondaire (composant) de cette classe s'il ne l'est pas déjà.
	 */
	public final boolean loadProjet(Class<WDProjet> classeProjet)
	{
		if(getProjet(classeProjet) != null)
			return true;
		WDProjet p = instancier(classeProjet);
		if(p == null)
			return false;
		projets.add(p);
		return true;
	}

	public final WDProjet getProjet()
	{
		return projet;
	}

	public final WDProjet getProjetCourant()
	{
		return projet;
	}

	public final WDProjet getProjet(Class<WDProjet> classeProjet)
	{
		if(classeProjet != null)
			for(WDProjet p : projets)
				if(p.getClass() == classeProjet)
					return p;
		return null;
	}

	public final Iterator<WDProjet> getProjets()
	{
		List<WDProjet> secondaires = new ArrayList<WDProjet>(projets);
		secondaires.remove(projet);
		return new ProjetIterator(new ProjetCollection(projet, secondaires));
	}

	public final IWDEnsembleElement getDefaultEnsemble()
	{
		return projet;
	}

	/**
	 * Collection de procédures d'un projet chargé, par sa clé de classe.
	 */
	public final WDCollProc findCollProc(String cle)
	{
		for(WDProjet p : projets)
		{
			List<WDCollProc> liste = p.getLstCollectionsProcedures();
			if(liste != null)
				for(WDCollProc c : liste)
					if(ClassLocator.getClassKey(c.getClass()).equals(cle))
						return c;
		}
		return null;
	}

	public final FenetreOuvrable getFenetre(String nom, boolean erreurSiAbsente)
	{
		return projet != null ? projet.getFenetre(nom, erreurSiAbsente) : null;
	}

	public String getCharset()
	{
		return "UTF-8";
	}

	public boolean isHostMode()
	{
		return false;
	}

	public boolean isThreadContextEnabled()
	{
		return false;
	}

	public final boolean isSansEcranDemarrage()
	{
		return projet == null || projet.getSplashScreenApplication() == null;
	}

	/**
	 * Préparation du lancement, avant la fin de l'initialisation.
	 */
	public void prepareLaunch()
	{
		setState(ApplicationState.STARTING);
	}

	/**
	 * Fin de l'initialisation : l'application est démarrée.
	 */
	public boolean onExit()
	{
		if(!canChangeState())
			return false;
		setState(ApplicationState.RUNNING);
		return true;
	}

	/**
	 * Ouvre la fenêtre donnée, ou la première fenêtre du projet.
	 */
	public final void launch(String nomFenetre, WDObjet[] parametres)
	{
		if(nomFenetre == null || nomFenetre.length() == 0)
			nomFenetre = projet.getNomPremiereFenetre();
		FenetreOuvrable fenetre = getFenetre(nomFenetre, false);
		if(fenetre == null)
		{
			WDErreurManager.showError(nomFenetre, new String[0]);
			return;
		}
		try
		{
			fenetre.ouvre(WindowMode.NON_MODALE, parametres);
		}
		catch(RuntimeException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	public final void onWindowOpened(FenetreOuvrable fenetre)
	{
		if(!openWindows.contains(fenetre))
			openWindows.add(fenetre);
	}

	public void onWindowClosed(FenetreOuvrable fenetre)
	{
		openWindows.remove(fenetre);
		if(openWindows.isEmpty() && isRunning())
			onStop(false);
	}

	public final int getNbFenetresOuvertes()
	{
		return openWindows.size();
	}

	/**
	 * Fenêtre ouverte de ce nom, ou <code>null</code>.
	 */
	public final FenetreOuvrable getFenetreOuverte(String nom)
	{
		for(FenetreOuvrable f : openWindows)
			if(f.getNomFenetre().equalsIgnoreCase(nom))
				return f;
		return null;
	}

	public void onSuspend()
	{
		if(canChangeState())
			setState(ApplicationState.BACKGROUND);
	}

	/**
	 * Arrêt de l'application : les fenêtres ouvertes sont fermées.
	 */
	public final void onStop(boolean forcer)
	{
		if(!canChangeState())
			return;
		setState(ApplicationState.STOPPING);
		terminate(forcer);
	}

	public void terminate(boolean forceClose)
	{
		for(FenetreOuvrable f : new ArrayList<FenetreOuvrable>(openWindows))
			f.ferme();
		openWindows.clear();
		for(LauncherCallbacks l : new ArrayList<LauncherCallbacks>(listeners))
			l.onFinish();
		setState(ApplicationState.STOPPED);
		if(forceClose)
			restartProcess();
	}

	public final void ajouterListener(LauncherCallbacks l)
	{
		listeners.add(l);
	}

	public final void supprimerListener(LauncherCallbacks l)
	{
		listeners.remove(l);
	}

	/**
	 * Le titre affiché par le lanceur a été mis à jour.
	 */
	public void onTitleUpdated()
	{
	}

	public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
	{
	}

	public static void onRequestPermissionsResult(Activity activite, int requestCode, String[] permissions, int[] grantResults)
	{
		ApplicationManager.sendPermissionResult(activite, requestCode, permissions, grantResults);
	}

	/**
	 * Les fenêtres ouvertes, dans l'ordre de leur ouverture.
	 */
	public final List<FenetreOuvrable> getFenetresOuvertes()
	{
		return new ArrayList<FenetreOuvrable>(openWindows);
	}
}
