package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Variable d'un type WLanguage avancé (objet à propriétés).<br>
 * Un type redéfinit {@link #getProp(EWDPropriete)} et {@link #setProp(EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)},
 * qui s'appuie sur les méthodes <code>setPropXxx</code> pour les propriétés de ce type de valeur.
 * Ces méthodes lèvent par défaut l'erreur de propriété indisponible.
 */
public abstract class VariableBase extends BaseObject
{
	/**
	 * @return le code du type de la variable.
	 */
	protected int getTypeCode()
	{
		return 0;
	}

	@Override
	public int getTypeVar()
	{
		return getTypeId();
	}

	/**
	 * @return les propriétés du type.
	 */
	public EWDPropriete[] getPropertyList()
	{
		return new EWDPropriete[0];
	}

	/**
	 * Modifie une propriété de type chaîne.
	 *
	 * @param propriete la propriété.
	 * @param valeur la nouvelle valeur.
	 */
	protected void setPropString(EWDPropriete propriete, String valeur)
	{
		super.setProp(propriete, new WDChaine(valeur));
	}

	/**
	 * Modifie une propriété de type booléen.
	 *
	 * @param propriete la propriété.
	 * @param valeur la nouvelle valeur.
	 */
	protected void setPropBooleen(EWDPropriete propriete, boolean valeur)
	{
		super.setProp(propriete, new WDBooleen(valeur));
	}

	/**
	 * Modifie une propriété de type entier.
	 *
	 * @param propriete la propriété.
	 * @param valeur la nouvelle valeur.
	 */
	protected void setPropInt(EWDPropriete propriete, int valeur)
	{
		super.setProp(propriete, new WDEntier4(valeur));
	}

	/**
	 * Modifie une propriété de type entier long.
	 *
	 * @param propriete la propriété.
	 * @param valeur la nouvelle valeur.
	 */
	protected void setPropLong(EWDPropriete propriete, long valeur)
	{
		super.setProp(propriete, new WDEntier8(valeur));
	}

	/**
	 * @return les propriétés que le type gère (celles de {@link #getPropertyList()} par défaut).
	 */
	public EWDPropriete[] getSupportedProperties()
	{
		return getPropertyList();
	}

	/**
	 * @return le code du type de la variable (celui de {@link #getTypeCode()} par défaut).
	 */
	protected int getTypeId()
	{
		return getTypeCode();
	}

	/**
	 * La propriété gérée de ce nom (sans tenir compte de la casse), ou <code>null</code>.
	 */
	protected fr.pcsoft.wdjava.core.WDObjet getPropertyAccessor(String nom)
	{
		return getPropertyByName(nom, getSupportedProperties());
	}

	/**
	 * Les propriétés Utilisateur et MotDePasse, communes aux types qui se connectent, passent par
	 * {@link #getUtilisateur()}, {@link #setUtilisateur(String)}, {@link #getMotDePasse()} et {@link #setMotDePasse(fr.pcsoft.wdjava.core.WDObjet)}.
	 */
	@Override
	public fr.pcsoft.wdjava.core.WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_UTILISATEUR)
			return getUtilisateur();
		if (propriete == EWDPropriete.PROP_MOTDEPASSE)
			return getMotDePasse();
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, fr.pcsoft.wdjava.core.WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_UTILISATEUR)
			setUtilisateur(valeur.getString());
		else if (propriete == EWDPropriete.PROP_MOTDEPASSE)
			setMotDePasse(valeur);
		else
			super.setProp(propriete, valeur);
	}

	/**
	 * Par défaut le type n'a pas d'utilisateur : l'erreur de propriété indisponible est levée.
	 */
	public fr.pcsoft.wdjava.core.WDObjet getUtilisateur()
	{
		return super.getProp(EWDPropriete.PROP_UTILISATEUR);
	}

	public void setUtilisateur(String utilisateur)
	{
		super.setProp(EWDPropriete.PROP_UTILISATEUR, new WDChaine(utilisateur));
	}

	public fr.pcsoft.wdjava.core.WDObjet getMotDePasse()
	{
		return super.getProp(EWDPropriete.PROP_MOTDEPASSE);
	}

	public void setMotDePasse(fr.pcsoft.wdjava.core.WDObjet motDePasse)
	{
		super.setProp(EWDPropriete.PROP_MOTDEPASSE, motDePasse);
	}
}
