package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Un champ vu à une ligne (occurrence) d'un champ à lignes : sa valeur et ses propriétés sont celles de la ligne,
 * lues et écrites par {@link #lirePropriete} et {@link #ecrirePropriete}.
 */
public abstract class ChampOccurrence extends WDObjet
{
	/** Le champ dont c'est l'occurrence. */
	protected final ChampAnchorable champ;
	/** La ligne de l'occurrence (à partir de 0). */
	protected final int indice;

	protected ChampOccurrence(ChampAnchorable champ, int indice)
	{
		this.champ = champ;
		this.indice = indice;
	}

	protected abstract WDObjet lirePropriete(EWDPropriete propriete);

	protected abstract void ecrirePropriete(EWDPropriete propriete, WDObjet valeur);

	/** Le champ à lignes qui contient l'occurrence. */
	public abstract ChampObjet getChampConteneur();

	public abstract void prendreFocus() throws WDException;

	public ProjectElement getElementProjet()
	{
		return null;
	}

	@Override
	public int getTypeVar()
	{
		return champ.getTypeVar();
	}

	@Override
	public WDObjet getValeur()
	{
		return lirePropriete(EWDPropriete.PROP_VALEUR);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		ecrirePropriete(EWDPropriete.PROP_VALEUR, valeur);
	}

	/** La valeur telle que la ligne l'affiche. */
	public WDObjet getValeurAffichee()
	{
		return new WDChaine(getValeur().getString());
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return lirePropriete(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		ecrirePropriete(propriete, valeur);
	}
}
