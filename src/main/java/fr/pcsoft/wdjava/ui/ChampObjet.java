package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ParentChamp;

/**
 * Objet d'interface nommé (champ, fenêtre...), rattaché à son père.
 */
public abstract class ChampObjet extends BaseObject implements ParentChamp
{
	private String nom = "";
	private ChampObjet pere = null;
	private boolean libere = false;
	private int etatGPW = 0;

	protected ChampObjet()
	{
	}

	protected ChampObjet(String nom)
	{
		this.nom = nom;
	}

	public String getName()
	{
		return nom;
	}

	public void setName(String nom)
	{
		this.nom = nom;
	}

	public ChampObjet getPere()
	{
		return pere;
	}

	public void setPere(ChampObjet pere)
	{
		this.pere = pere;
	}

	/**
	 * Retourne cet objet ou son premier ancêtre du type donné.
	 */
	public <T> T getObjOrParentOfType(Class<T> classe)
	{
		for(ChampObjet o = this; o != null; o = o.getPere())
			if(classe.isInstance(o))
				return classe.cast(o);
		return null;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isSuperChamp()
	{
		return false;
	}

	public boolean isReleased()
	{
		return libere;
	}

	public void setGPWState(int etat)
	{
		etatGPW = etat;
	}

	@Override
	public void release()
	{
		libere = true;
		pere = null;
	}

	/**
	 * Exécute le traitement d'événement numéro <code>num</code> du champ (17 : modification, 18 : clic,
	 * 12/16 : entrée, 11/15 : sortie...), avec ses paramètres.
	 */
	public WDObjet appelPCode(int num, WDObjet... params)
	{
		// the object whose code runs is the current control (MoiMême) until its code ends
		fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte();
		ChampObjet precedent = contexte.getCurrentChamp();
		contexte.setCurrentChamp(this);
		WDObjet[] parametresPrecedents = parametresPCode;
		parametresPCode = params;
		try
		{
			return executerTraitement(num);
		}
		finally
		{
			parametresPCode = parametresPrecedents;
			contexte.setCurrentChamp(precedent);
		}
	}

	/**
	 * Traitement d'un événement : le code de la fenêtre redéfinit cette méthode pour les événements
	 * qu'elle traite ; par défaut rien n'est fait.
	 */
	protected WDObjet executerTraitement(int num)
	{
		return null;
	}

	/** Paramètres de l'événement en cours (appelPCode), ou <code>null</code>. */
	protected WDObjet[] parametresPCode = null;

	/**
	 * Retire un fils de l'objet ; un objet sans fils n'a rien à faire.
	 */
	public void removeObjAPCode(ChampObjet objet)
	{
	}

	/**
	 * Détruit l'objet (champ créé par programmation supprimé), et d'abord les objets qu'il contient.
	 */
	public void destroy()
	{
		parcourirObjetAPCode(new DestroyVisitor(this), false);
		release();
	}

	public boolean isChamp()
	{
		return false;
	}

	public boolean isColonne()
	{
		return false;
	}

	public boolean isChampFenetreInterne()
	{
		return false;
	}

	/**
	 * Élément du projet (fenêtre...) auquel l'objet appartient : lui-même ou son premier ancêtre qui en est un.
	 */
	public fr.pcsoft.wdjava.core.application.ProjectElement getElementProjet()
	{
		return getObjOrParentOfType(fr.pcsoft.wdjava.core.application.ProjectElement.class);
	}

	/** Visibility of the object (property Visible); an object without a view of its own keeps it. */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public fr.pcsoft.wdjava.core.types.WDBooleen getVisible()
	{
		return new fr.pcsoft.wdjava.core.types.WDBooleen(visible);
	}

	private boolean visible = true;
	private String libelle = "";

	/** Caption of the object (property Libellé). */
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	public fr.pcsoft.wdjava.core.types.WDChaine getLibelle()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(libelle);
	}

	/** Value returned by the object (property ValeurRenvoyée), by default its value. */
	public WDObjet getValeurRenvoyee()
	{
		return getValeur();
	}

	public void setValeurRenvoyee(WDObjet valeur)
	{
	}

	/**
	 * Le premier ancêtre de l'objet (hors lui-même) du type donné, ou <code>null</code>.
	 */
	public <T> T getParentOfType(Class<T> classe)
	{
		return pere != null ? pere.getObjOrParentOfType(classe) : null;
	}

	/** Fils de l'objet de ce nom (à toute profondeur) ; un objet sans fils n'en a aucun. */
	public ChampObjet getFils(String nom)
	{
		return null;
	}

	/** Fils de l'objet de cet identifiant (à toute profondeur) ; un objet sans fils n'en a aucun. */
	public ChampObjet getFils(long quid)
	{
		return null;
	}

	/** Identifiant unique de l'objet dans son projet ; 0 pour un objet qui n'en a pas reçu. */
	public long getQUID()
	{
		return 0;
	}

	/** Visite les champs fils de l'objet ; un objet sans fils n'en a aucun. */
	public void parcourirChamp(fr.pcsoft.wdjava.ui.champs.ElementVisitor visiteur, boolean recursif)
	{
	}

	/** Visite les objets fils de l'objet ; un objet sans fils n'en a aucun. */
	public void parcourirObjetAPCode(fr.pcsoft.wdjava.ui.champs.ElementVisitor visiteur, boolean recursif)
	{
	}

	/** Sauve la valeur de l'objet persistant ; un objet sans valeur persistante n'a rien à sauver. */
	public void sauverValeur()
	{
	}

	/** Restaure la valeur sauvée de l'objet persistant. */
	public boolean restaurerValeur()
	{
		return false;
	}

	/** Options de conteneur de l'objet (ancrage des champs qu'il contient). */
	protected int containerOptions = 0;

	/** Fin de l'initialisation de l'objet (tous les objets de sa fenêtre sont créés). */
	public void terminerInitialisation()
	{
	}

	// Propriétés de taille (..Largeur, ..Hauteur et leurs valeurs initiale, minimale et maximale), ..VisibleInitial et
	// ..CouleurFond : un objet sans vue n'en a pas (0, visible, sans effet).

	public fr.pcsoft.wdjava.core.types.WDEntier4 getLargeur()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setLargeur(int largeur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getLargeurInitiale()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setLargeurInitiale(int largeur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getLargeurMin()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setLargeurMin(int largeur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getLargeurMax()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setLargeurMax(int largeur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getHauteur()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setHauteur(int hauteur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getHauteurInitiale()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setHauteurInitiale(int hauteur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getHauteurMin()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setHauteurMin(int hauteur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getHauteurMax()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setHauteurMax(int hauteur)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDBooleen getVisibleInitial()
	{
		return new fr.pcsoft.wdjava.core.types.WDBooleen(true);
	}

	public void setVisibleInitial(boolean visible)
	{
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getCouleurFond()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(0);
	}

	public void setCouleurFond(int couleur)
	{
	}

	/** L'objet contient d'autres objets : non par défaut. */
	public boolean isConteneur()
	{
		return false;
	}

	/** Ajoute un objet fils sous son nom : un objet sans fils n'en prend pas. */
	public void ajouter(String nom, ChampObjet fils)
	{
	}

	/** Le fils direct de ce nom, <code>null</code> pour un objet sans fils. */
	public ChampObjet getFilsDirect(String nom)
	{
		return null;
	}

	public java.util.Iterator getLstFils()
	{
		return java.util.Collections.emptyIterator();
	}

	/** Initialisation of the object, once the controls of its window are created. */
	protected void init()
	{
	}

	/** Follows the initialisation of the object. */
	protected void postInit()
	{
	}

	/** The window's code has set the object up. */
	public void finInit()
	{
	}

	/** Source de l'objet (propriété Source) : un objet sans source n'en donne aucune. */
	public WDObjet getSource()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine("");
	}

	public void setSource(String source)
	{
	}

	/**
	 * Nom complet du champ : les noms de ses conteneurs et le sien, séparés par des points, depuis sa fenêtre
	 * (comprise si <code>avecFenetre</code>).
	 */
	public String getFullName(boolean avecFenetre)
	{
		StringBuilder nom = new StringBuilder(getName());
		for(ChampObjet pere = getPere(); pere != null && (avecFenetre || !pere.isFenetre()); pere = pere.getPere())
			nom.insert(0, pere.getName() + ".");
		return nom.toString();
	}
}
