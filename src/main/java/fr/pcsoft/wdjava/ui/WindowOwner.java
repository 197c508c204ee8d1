/*
 * Base of the interface objects that live in a window and can take the focus. It finds the
 * enclosing window through getParentOfType, hands the focus to the FocusManager singleton, and
 * decides whether the window counts as created by combining a per-object suspension flag with the
 * state of the window itself. Most property accessors are neutral defaults for subclasses to
 * override: getters return a new wrapper of zero, false or an empty string, and setters do
 * nothing. Only the state, the browsed file and the suspension flag are actually kept here.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Objet d'interface qui appartient à une fenêtre et peut recevoir le focus.
 */
public abstract class WindowOwner extends ChampObjet
{
	protected WindowOwner()
	{
	}

	/**
	 * The name goes to the ChampObjet constructor; setNom renames the object later through
	 * setName.
	 */
	protected WindowOwner(String nom)
	{
		super(nom);
	}

	/**
	 * Fenêtre qui contient l'objet (son premier ancêtre qui est une fenêtre), <code>null</code> hors d'une fenêtre.
	 */
	public FenetreOuvrable getFenetreMere()
	{
		return getParentOfType(FenetreOuvrable.class);
	}

	/**
	 * Donne le focus à l'objet.
	 */
	public void prendreFocus()
	{
		FocusManager.getInstance().setChampFocus(this);
	}

	/** La fenêtre de l'objet (lui-même pour une fenêtre) est créée. */
	public boolean isFenetreCreeExt()
	{
		// An object counts as its own window only when isFenetre() is true and it really is a
		// FenetreOuvrable; if either test fails, the enclosing window is used instead.
		FenetreOuvrable fenetre = isFenetre() && this instanceof FenetreOuvrable ? (FenetreOuvrable) this : getFenetreMere();
		// Outside any window the result is false rather than an error.
		return fenetre != null && fenetre.isFenetreCree();
	}

	// Propriétés qu'une colonne de table partage avec les champs (AbstractTableColumn les redéfinit, un champ les
	// a quand il sait les montrer) : un objet qui ne les a pas n'en garde aucune (valeur neutre, sans effet).

	/** État (1 actif, 4 grisé…) de l'objet. */
	public int etat = 0;

	public void setEtat(int etat)
	{
		// The field is set before applyState runs, so an override that reads etat or getEtat
		// already sees the new value.
		this.etat = etat;
		applyState(etat);
	}

	/**
	 * Empty here, so a state change only updates the field unless a subclass overrides this hook.
	 */
	protected void applyState(int state)
	{
	}

	/**
	 * Each neutral getter builds a new wrapper on every call, so a caller that modifies the result
	 * does not change what the next call returns.
	 */
	public WDEntier4 getCouleur()
	{
		return new WDEntier4(0);
	}

	public void setCouleur(int couleur)
	{
	}

	public void setAgencement(int orientation)
	{
	}

	public void setFenetre(FenetreOuvrable fenetre)
	{
	}

	public WDChaine getTitre()
	{
		return new WDChaine("");
	}

	public void setTitre(String titre)
	{
	}

	public void initialiserObjet()
	{
	}

	public void setModifie(boolean modifie)
	{
	}

	public int getSourisPosX()
	{
		return 0;
	}

	public int getSourisPosY()
	{
		return 0;
	}

	/** L'objet dont la fenêtre compte comme créée ; le temps de se cloner, une colonne la dit non créée. */
	protected final WindowOwner windowOwner = this;
	/**
	 * False by default, so isFenetreCree simply follows the window until setFenetreCree(false) is
	 * called.
	 */
	private boolean creationSuspendue = false;

	public boolean isFenetreCree()
	{
		// Both conditions must hold: after setFenetreCree(false) this is false even in a created
		// window, and setFenetreCree(true) only lifts the suspension, so it cannot report a window
		// that is not created yet.
		return !creationSuspendue && isFenetreCreeExt();
	}

	public void setFenetreCree(boolean cree)
	{
		creationSuspendue = !cree;
	}

	public DataBinding getLiaisonDataBinding()
	{
		// No binding by default; callers test the result with instanceof, which treats this null
		// as unbound.
		return null;
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	public void setLiaisonVariable(String variable)
	{
	}

	public WDEntier4 getEllipse()
	{
		return new WDEntier4(0);
	}

	public WDEntier4 getPoliceTaille()
	{
		return new WDEntier4(0);
	}

	public WDObjet getValeurAffichee()
	{
		return new WDChaine("");
	}

	public WDEntier4 getTypeSaisie()
	{
		return new WDEntier4(0);
	}

	public WDBooleen getModifie()
	{
		return new WDBooleen(false);
	}

	public void setCadrageHorizontal(int nCadrage)
	{
	}

	public WDBooleen getPoliceGras()
	{
		return new WDBooleen(false);
	}

	public WDBooleen getMultiligne()
	{
		return new WDBooleen(false);
	}

	public void setCurseurSouris(int nTypeCurseur)
	{
	}

	public void setPoliceBarree(boolean bStrike)
	{
	}

	public WDEntier4 getCadrageVertical()
	{
		return new WDEntier4(0);
	}

	public void setPoliceSoulignee(boolean bSoulignee)
	{
	}

	public void setFormatMemorise(String sFormatMemorise)
	{
	}

	public void setCadrageVertical(int valeur)
	{
	}

	public void setMultiligne(boolean b)
	{
	}

	public WDBooleen getPoliceSoulignee()
	{
		return new WDBooleen(false);
	}

	public WDEntier4 getTaille()
	{
		return new WDEntier4(0);
	}

	public WDChaine getPoliceNom()
	{
		return new WDChaine("");
	}

	public WDObjet getVerifieOrthographe()
	{
		return new WDChaine("");
	}

	public void setStyleFond(int valeur)
	{
	}

	public WDEntier4 getStyleFond()
	{
		return new WDEntier4(0);
	}

	public void setTriable(boolean b)
	{
	}

	public void setPoliceTaille(int valeur)
	{
	}

	public WDChaine getFormatMemorise()
	{
		return new WDChaine("");
	}

	public void setMenuContextuel(WDObjet param)
	{
	}

	public void setDeplacable(boolean b)
	{
	}

	public void setTypeSaisie(int valeur)
	{
	}

	public void setPoliceGras(boolean b)
	{
	}

	public void setPoliceItalique(boolean b)
	{
	}

	public void setTaille(int valeur)
	{
	}

	public WDChaine getMenuContextuel()
	{
		return new WDChaine("");
	}

	public WDChaine getFiltre()
	{
		return new WDChaine("");
	}

	public WDChaine getCurseurSouris()
	{
		return new WDChaine("");
	}

	public void setEllipse(int valeur)
	{
	}

	public WDBooleen getPoliceBarree()
	{
		return new WDBooleen(false);
	}

	public void setPoliceNom(String valeur)
	{
	}

	public void setMasqueSaisie(WDObjet valeur)
	{
	}

	public void setNote(String valeur)
	{
	}

	public WDBooleen getPoliceItalique()
	{
		return new WDBooleen(false);
	}

	public WDChaine getPropLiaisonFichier()
	{
		return new WDChaine("");
	}

	public void setRetraitGauche(int valeur)
	{
	}

	public void setVerifieOrthographe(boolean b)
	{
	}

	public WDEntier4 getX()
	{
		return new WDEntier4(0);
	}

	public WDEntier4 getY()
	{
		return new WDEntier4(0);
	}

	public void setFiltre(WDObjet valeur)
	{
	}

	/** Le fichier de données que le champ parcourt (vide : aucun). */
	private String fichierParcouru = "";

	/**
	 * Stored as given; the binding managers read it back through getFichierParcouru and treat an
	 * empty name as no file to browse.
	 */
	public void setFichierParcouru(String parcours)
	{
		fichierParcouru = parcours;
	}

	public void setTitreNote(String valeur)
	{
	}

	public WDChaine getTitreNote()
	{
		return new WDChaine("");
	}

	public WDEntier4 getCurseur()
	{
		return new WDEntier4(0);
	}

	public void setCurseur(int valeur)
	{
	}

	public WDObjet getMasqueSaisie()
	{
		return new WDChaine("");
	}

	public WDObjet getMasqueAffichage()
	{
		return new WDChaine("");
	}

	protected boolean isGroupable()
	{
		return false;
	}

	public void setMasqueAffichage(WDObjet valeur)
	{
	}

	public WDObjet getMotDePasse()
	{
		return new WDChaine("");
	}

	public WDEntier4 getEtat()
	{
		// A new wrapper of the current field value, so later setEtat calls do not change a value
		// already returned.
		return new WDEntier4(etat);
	}

	public WDBooleen getDeplacable()
	{
		return new WDBooleen(false);
	}

	public void setTauxAncrageLargeur(int valeur)
	{
	}

	public WDEntier4 getTauxAncrageLargeur()
	{
		return new WDEntier4(0);
	}

	public WDChaine getNote()
	{
		return new WDChaine("");
	}

	public WDEntier4 getCadrageHorizontal()
	{
		return new WDEntier4(0);
	}

	public WDChaine getFichierParcouru()
	{
		return new WDChaine(fichierParcouru);
	}

	public void setCurseurSouris(String valeur)
	{
	}

	public void setPropLiaisonFichier(String cht)
	{
	}

	public void setFinCurseur(int fincurs)
	{
	}

	public ChampObjet getMonParent()
	{
		return getPere();
	}

	public void setBulle(String bubble)
	{
	}

	public WDObjet getRetraitGauche()
	{
		return new WDChaine("");
	}

	public WDChaine getBulle()
	{
		return new WDChaine("");
	}

	public WDEntier4 getFinCurseur()
	{
		return new WDEntier4(0);
	}

	public WDBooleen getTriable()
	{
		return new WDBooleen(false);
	}
}
