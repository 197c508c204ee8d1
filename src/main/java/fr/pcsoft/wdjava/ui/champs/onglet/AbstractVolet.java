package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Volet d'un champ onglet : son libellé, son image, son état et sa visibilité ; les champs qu'il contient
 * appartiennent à l'onglet.
 */
public abstract class AbstractVolet extends ChampObjet implements TabContainer
{
	/** Indice du volet dans son onglet (0 pour le premier), -1 avant son ajout. */
	protected int indice = -1;
	/** L'onglet du volet. */
	protected WDOnglet ongletParent = null;
	protected String libelle = "";
	protected String image = "";
	/** État du volet : 0 actif, 4 grisé. */
	protected int etat = 0;
	protected boolean visible = true;
	/** État et visibilité du volet à l'ouverture de la fenêtre. */
	protected int etatInitial = 0;
	boolean visibleInitial = true;

	@Override
	public void setPere(ChampObjet pere)
	{
		super.setPere(pere);
		ongletParent = pere instanceof WDOnglet ? (WDOnglet) pere : null;
	}

	/** Le volet peut être regroupé avec d'autres. */
	protected boolean isGroupable()
	{
		return true;
	}

	final void setIndice(int indice)
	{
		this.indice = indice;
	}

	public final int getIndiceVolet()
	{
		return indice;
	}

	/** État et visibilité que le volet prend quand il est ajouté à son onglet. */
	public void setEtatInitial(int etat, boolean visible)
	{
		etatInitial = etat;
		visibleInitial = visible;
	}

	final int getInitalState()
	{
		return etatInitial;
	}

	public int _getEtat()
	{
		return etat;
	}

	public void setEtat(int etat)
	{
		this.etat = etat;
		applyState(etat);
	}

	/** Montre l'état du volet dans son onglet. */
	protected void applyState(int etat)
	{
	}

	public boolean _isVisible()
	{
		return visible;
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public String _getLibelle()
	{
		return libelle;
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(libelle);
	}

	@Override
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	public void setImage(String image)
	{
		this.image = image;
		appliquerImageVolet(image);
	}

	/** Montre l'image du volet dans son onglet. */
	protected void appliquerImageVolet(String image)
	{
	}

	/**
	 * Ajoute un champ au volet : il devient un champ de l'onglet.
	 */
	@Override
	public void ajouterFils(String nom, ChampAnchorable champ)
	{
		ongletParent.ajouter(nom, champ);
	}

	@Override
	public void release()
	{
		super.release();
		ongletParent = null;
	}
}
