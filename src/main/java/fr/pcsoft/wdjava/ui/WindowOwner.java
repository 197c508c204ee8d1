package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.focus.FocusManager;

/**
 * Objet d'interface qui appartient à une fenêtre et peut recevoir le focus.
 */
public abstract class WindowOwner extends ChampObjet
{
	protected WindowOwner()
	{
	}

	protected WindowOwner(String nom)
	{
		super(nom);
	}

	/**
	 * Fenêtre qui contient l'objet (son premier ancêtre qui est une fenêtre), <code>null</code> hors d'une fenêtre.
	 */
	public FenetreOuvrable getFenetreMere()
	{
		ChampObjet pere = getPere();
		return pere != null ? pere.getObjOrParentOfType(FenetreOuvrable.class) : null;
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
		FenetreOuvrable fenetre = isFenetre() && this instanceof FenetreOuvrable ? (FenetreOuvrable) this : getFenetreMere();
		return fenetre != null && fenetre.isFenetreCree();
	}
}
