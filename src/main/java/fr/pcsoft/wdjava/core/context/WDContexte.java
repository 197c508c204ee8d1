package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.ChampObjet;

import java.util.ArrayList;
import java.util.List;

/**
 * Contexte d'exécution du code : le traitement en cours (tag), l'objet, le champ et l'élément de projet courants.
 */
public class WDContexte implements WDContexteBase
{
	private String tag = "";
	private WDObjet objetCourant = null;
	private ChampObjet champCourant = null;
	private Object pageCourante = null;
	private final List<ProjectElement> elements = new ArrayList<ProjectElement>();
	private final List<WDProcedureInterne> procedures = new ArrayList<WDProcedureInterne>();

	/** Tags que les ouvertures en cours ont remplacés : chaque libération rend le sien. */
	private final java.util.ArrayDeque<String> ouvertures = new java.util.ArrayDeque<String>();

	/**
	 * Ouvre le contexte pour le traitement identifié par le tag, jusqu'à la libération qui lui répond (release).
	 */
	public synchronized void open(String tag, boolean forceNouveau, boolean partage)
	{
		ouvertures.push(this.tag);
		this.tag = tag == null ? "" : tag;
	}

	/**
	 * Revient à l'état initial : plus de traitement en cours.
	 */
	public void reset()
	{
		tag = "";
	}

	public String getCurrentName()
	{
		return tag;
	}

	public WDObjet getCurrentObjet()
	{
		return objetCourant;
	}

	public void setCurrentObjet(WDObjet objet)
	{
		objetCourant = objet;
	}

	public ChampObjet getCurrentChamp()
	{
		return champCourant;
	}

	public void setCurrentChamp(ChampObjet champ)
	{
		champCourant = champ;
	}

	public Object getCurrentPage()
	{
		return pageCourante;
	}

	public WDProjet getProjet()
	{
		return ApplicationManager.getInstance().getProjet();
	}

	public WDProjet getApplication()
	{
		return getProjet();
	}

	public boolean useApplicationCharset()
	{
		return true;
	}

	/**
	 * Le code s'exécute-t-il en ANSI : jamais ici, les chaînes de Java sont en Unicode.
	 */
	public boolean isAnsi()
	{
		return false;
	}

	public void ajouterProcedure(WDProcedureInterne procedure)
	{
		procedures.add(procedure);
	}

	public WDProcedureInterne findProcedure(String nom)
	{
		for(WDProcedureInterne p : procedures)
			if(p.getName().equalsIgnoreCase(nom))
				return p;
		return null;
	}

	public void pushProjectElement(ProjectElement element)
	{
		elements.add(element);
	}

	public void popProjectElement()
	{
		if(!elements.isEmpty())
			elements.remove(elements.size() - 1);
	}

	/**
	 * Élément de projet du traitement en cours : le dernier empilé, sinon le projet.
	 */
	public ProjectElement getCurrentProjectElement()
	{
		return elements.isEmpty() ? getProjet() : elements.get(elements.size() - 1);
	}

	/**
	 * Élément de projet empilé <code>rang</code> niveaux sous l'élément donné, ou <code>null</code>.
	 */
	public ProjectElement getPreviousProjectElement(ProjectElement element, int rang)
	{
		int pos = elements.lastIndexOf(element) - rang;
		return pos >= 0 ? elements.get(pos) : null;
	}

	/**
	 * Description du traitement en cours, pour les messages.
	 */
	public String getDescription(int niveau, boolean complet)
	{
		ProjectElement e = getCurrentProjectElement();
		String nom = e != null ? e.getName() : "";
		return complet && tag.length() > 0 ? nom + " (" + tag + ")" : nom;
	}

	public String getOwner()
	{
		return champCourant != null ? champCourant.getName() : "";
	}

	/**
	 * Forme compacte d'un texte : sans espaces.
	 */
	public static String compact(String texte)
	{
		return texte == null ? "" : texte.replaceAll("\\s+", "");
	}

	@Override
	public WDContexteBase copy(boolean autorise)
	{
		return this;
	}

	/**
	 * Défait la dernière ouverture (open) ; hors de toute ouverture (fin du gestionnaire de contextes), libère tout.
	 */
	@Override
	public synchronized void release()
	{
		if(!ouvertures.isEmpty())
		{
			tag = ouvertures.pop();
			return;
		}
		elements.clear();
		procedures.clear();
		objetCourant = null;
		champCourant = null;
		callbackRegistry.release();
	}

	/**
	 * Attend au plus le délai donné (en millisecondes, négatif : sans limite) la fin du thread qui porte ce contexte.
	 *
	 * @return vrai si le thread est terminé.
	 */
	public boolean acquire(int delai, Thread thread)
	{
		try
		{
			if(delai < 0)
				thread.join();
			else if(delai > 0)
				thread.join(delai);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return !thread.isAlive();
	}

	/**
	 * Fenêtre dont le code s'exécute : celle du champ courant, sinon celle affichée par l'activité en cours.
	 */
	public FenetreOuvrable getFenetreCourante()
	{
		FenetreOuvrable fenetre = champCourant != null ? champCourant.getObjOrParentOfType(FenetreOuvrable.class) : null;
		if(fenetre == null && ActiviteUtils.getCurrentActivity() instanceof WDActivite)
			fenetre = ((WDActivite)ActiviteUtils.getCurrentActivity()).getFenetre();
		return fenetre;
	}

	/**
	 * Exécute la tâche dans le thread principal, après le traitement en cours.
	 */
	public void post(Runnable tache)
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(tache);
	}

	/**
	 * Exécute la tâche dans le thread principal, après le traitement en cours et les tâches déjà demandées par lui.
	 */
	public void postLater(final Runnable tache)
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				post(tache);
			}
		});
	}

	/** Traitements empilés (méthode, propriété, constructeur... d'une classe) : le nom et l'objet courants qu'ils ont remplacés. */
	private final java.util.ArrayDeque<Object[]> pile = new java.util.ArrayDeque<Object[]>();

	/**
	 * Entre dans un traitement : son nom devient le nom courant, son objet (s'il en a un) l'objet courant.
	 */
	private void push(String nom, Object objet)
	{
		pile.push(new Object[] { tag, objetCourant });
		tag = nom == null ? "" : nom;
		if(objet instanceof WDObjet)
			objetCourant = (WDObjet) objet;
	}

	/**
	 * Sort du dernier traitement entré : le nom et l'objet courants d'avant lui reviennent.
	 */
	public void pop()
	{
		Object[] avant = pile.poll();
		if(avant != null)
		{
			tag = (String) avant[0];
			objetCourant = (WDObjet) avant[1];
		}
	}

	public void pushDeclaration(String nomClasse)
	{
		push(nomClasse, null);
	}

	public void pushConstructeur(String nomClasse, Object objet)
	{
		push(nomClasse, objet);
	}

	public void pushDestructeur(String nomClasse, Object objet)
	{
		push(nomClasse, objet);
	}

	/**
	 * @param objet l'instance (<code>null</code> pour une méthode globale).
	 */
	public void pushMethode(String nomMethode, Object objet, String nomClasse)
	{
		push(nomClasse + "." + nomMethode, objet);
	}

	public void pushAffectationPropriete(String nomPropriete, Object objet, String nomClasse)
	{
		push(nomClasse + "." + nomPropriete, objet);
	}

	public void pushRecuperationPropriete(String nomPropriete, Object objet, String nomClasse)
	{
		push(nomClasse + "." + nomPropriete, objet);
	}

	private final List<BaseContext> traitements = new ArrayList<BaseContext>();

	/**
	 * Le traitement en cours (son numéro d'événement et son objet), <code>null</code> hors d'un traitement.
	 */
	public BaseContext getCurrentContext()
	{
		return traitements.isEmpty() ? null : traitements.get(traitements.size() - 1);
	}

	/**
	 * Début du traitement (numéro d'événement) d'un objet : il devient le traitement en cours jusqu'à sa fin
	 * (finTraitement).
	 */
	public void debutTraitement(int numero, ChampObjet objet)
	{
		traitements.add(new BaseContext(numero, objet));
	}

	/**
	 * Le traitement de ce numéro de cet objet est en cours (lui ou un traitement qu'il a lancé).
	 */
	public boolean isTraitementEnCours(int numero, ChampObjet objet)
	{
		for(BaseContext c : traitements)
			if(c.getId() == numero && c.getElement() == objet)
				return true;
		return false;
	}

	public void finTraitement()
	{
		if(!traitements.isEmpty())
			traitements.remove(traitements.size() - 1);
	}

	private final CallbackRegistry callbackRegistry = new CallbackRegistry();

	public CallbackRegistry getCallbackRegistry()
	{
		return callbackRegistry;
	}

	/** Objet du traitement en cours, <code>null</code> hors d'un traitement. */
	public ChampObjet getCurrentObject()
	{
		BaseContext c = getCurrentContext();
		return c != null ? c.getElement() : null;
	}

	/** Nombre de traitements en cours, les uns lancés par les autres. */
	public int getDepth()
	{
		return traitements.size();
	}

	/** Traitement en cours au rang donné (0 : le premier lancé), <code>null</code> hors des rangs. */
	public BaseContext getContextAt(int rang)
	{
		return rang >= 0 && rang < traitements.size() ? traitements.get(rang) : null;
	}

	/**
	 * Points de contrôle du contexte d'appel que les fichiers de données marquent avant de traiter les valeurs
	 * d'une clé : ce contexte n'a rien à y vérifier.
	 */
	public void checkContext()
	{
	}

	public void checkState()
	{
	}

	public void prepare()
	{
	}

	public void updateState()
	{
	}

	/** Entre dans un objet hors de ses traitements numérotés (un état qui se prépare) : il est l'objet en cours jusqu'à finTraitement. */
	public void entrer(ChampObjet objet)
	{
		debutTraitement(-1, objet);
	}

	/** L'état dont le code s'exécute : celui du dernier traitement en cours qui en fait partie, <code>null</code> hors d'un état. */
	public fr.pcsoft.wdjava.etat.IWDEtat getEtatCourant()
	{
		for(int i = traitements.size() - 1; i >= 0; i--)
		{
			ChampObjet objet = traitements.get(i).getElement();
			fr.pcsoft.wdjava.etat.IWDEtat etat = objet != null ? objet.getObjOrParentOfType(fr.pcsoft.wdjava.etat.IWDEtat.class) : null;
			if(etat != null)
				return etat;
		}
		return null;
	}

	public static final ContextProvider<WDContexte> CREATOR = new WDContexteFactory();
}
