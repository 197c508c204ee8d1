package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Élément d'un état (l'état lui-même, un bloc, un champ), rattaché à l'état qui le tient.
 */
public abstract class WDElementEtat extends ChampObjet
{
	/**
	 * L'élément a été initialisé (initialiserObjet) depuis la préparation de son état.
	 */
	protected boolean objetInitialise = false;

	/**
	 * L'état auquel l'élément appartient, ou <code>null</code>.
	 */
	public IWDEtat getEtatParent()
	{
		return getObjOrParentOfType(IWDEtat.class);
	}

	/**
	 * Indique si l'élément peut faire partie d'un groupe de champs.
	 */
	protected boolean isGroupable()
	{
		return false;
	}

	/**
	 * Initialise l'élément quand son état se prépare.
	 */
	public void initialiserObjet()
	{
		objetInitialise = true;
	}

	/**
	 * Mode de contexte HyperFile de l'élément : 1 sans contexte propre, sinon un contexte (2 : copie du contexte courant).
	 */
	public int getModeContexteHF()
	{
		return 1;
	}

	/**
	 * Le traitement de ce numéro n'a pas de code : le moteur d'impression ne l'appelle pas. Un élément dont le code
	 * n'en redéfinit aucun n'en déclare aucun vide.
	 */
	public boolean isTraitementVide(int idTraitement)
	{
		return false;
	}

	/**
	 * Un élément d'état n'a pas d'autres éléments que ses fils : un nom inconnu n'en désigne aucun.
	 */
	@Override
	public WDObjet getElement(String nom, boolean testerParametre)
	{
		return null;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		return prop == EWDPropriete.PROP_NOM ? new WDChaine(getName()) : super.getProp(prop);
	}

	public WDProjet getProjet()
	{
		return ApplicationManager.getInstance().getProjet();
	}

	public IWDEnsembleElement getEnsemble()
	{
		return getProjet();
	}

	/** Nom de l'élément (celui d'un état que le projet lui donne). */
	public void setNom(String nom)
	{
		setName(nom);
	}
}
