package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

/**
 * Attribut d'une zone répétée : une valeur de chaque ligne, rangée dans la ligne sous l'indice de l'attribut.
 */
public class WDAttributZR implements ChampAttribut
{
	private final int indiceAttribut;
	private String nom = "";
	/** La propriété du champ que l'attribut alimente (sa valeur par défaut). */
	private EWDPropriete proprieteAssociee = EWDPropriete.PROP_VALEUR;
	private ChampAnchorable champ = null;
	private WDObjet valeurDefaut = null;

	public WDAttributZR(int indiceAttribut)
	{
		this.indiceAttribut = indiceAttribut;
	}

	public WDAttributZR(int indiceAttribut, String nom, EWDPropriete propriete, ChampAnchorable champ)
	{
		this(indiceAttribut);
		this.nom = nom;
		this.proprieteAssociee = propriete;
		this.champ = champ;
	}

	public final int getIndiceAttribut()
	{
		return indiceAttribut;
	}

	public final EWDPropriete getProprieteAssocie()
	{
		return proprieteAssociee;
	}

	/**
	 * Le clone affiché dans une ligne prend la valeur de la ligne (ou la valeur par défaut quand la ligne n'en a pas, ou
	 * sans elle celle du champ, comme l'attribut se lit à cette ligne).
	 */
	public void affecterValeurChampAssocie(ChampAnchorable clone, WDObjet valeur)
	{
		if (valeur == null)
			valeur = valeurDefaut;
		if (valeur == null && champ != null)
			valeur = champ.getValeurPropriete(proprieteAssociee);
		if (valeur == null)
			return;
		clone.affecterPropriete(proprieteAssociee, valeur);
	}

	public void setValeurDefautAttribut(WDObjet valeur)
	{
		valeurDefaut = valeur;
	}

	public String getName()
	{
		return nom;
	}

	public WDObjet getValeurDefautAttribut()
	{
		return valeurDefaut;
	}

	/**
	 * Les valeurs d'un attribut se trient comme des nombres quand sa valeur par défaut en est un ; sans elle, celles de
	 * la valeur d'un champ quand ce champ en donne un (un champ de saisie numérique).
	 */
	public boolean isTriNumerique()
	{
		WDObjet valeur = valeurDefaut != null || champ == null || proprieteAssociee != EWDPropriete.PROP_VALEUR ? valeurDefaut : champ.getValeur();
		return valeur != null && valeur.isNumerique();
	}

	/** La zone de l'attribut (celle qui l'a créé). */
	WDZoneRepetee zone = null;
	/** La liaison aux données du champ dont l'attribut porte la valeur. */
	private fr.pcsoft.wdjava.core.binding.DataBinding liaisonDataBinding = null;

	/** L'attribut à la ligne donnée (à partir de 1, -1 : la ligne courante) : la propriété associée du champ à cette ligne. */
	public WDObjet get(int indice)
	{
		int ligne = indice == -1 ? zone.getIndiceElementCourant() - 1 : fr.pcsoft.wdjava.core.DataConversions.toZeroBased(indice);
		return new RepeteeChamp(zone, champ, ligne)
		{
			@Override
			public WDObjet getValeur()
			{
				return lirePropriete(proprieteAssociee);
			}

			@Override
			public void setValeur(WDObjet valeur)
			{
				ecrirePropriete(proprieteAssociee, valeur);
			}
		};
	}

	public void setLiaisonDataBinding(fr.pcsoft.wdjava.core.binding.DataBinding liaison)
	{
		liaisonDataBinding = liaison;
	}

	/** La liaison aux données de l'attribut : celle qu'il a reçue, sinon celle de son champ. */
	public fr.pcsoft.wdjava.core.binding.DataBinding getLiaisonDataBinding()
	{
		return liaisonDataBinding != null || champ == null ? liaisonDataBinding : champ.getLiaisonDataBinding();
	}
}
