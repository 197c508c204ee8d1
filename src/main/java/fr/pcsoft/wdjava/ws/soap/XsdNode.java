package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode;

/**
 * Valeur d'un élément d'un schéma XSD, envoyée dans une requête SOAP ou lue dans sa réponse.
 */
public abstract class XsdNode
{
	protected final WsdlNode type;

	private String namespace = "";

	private String name;

	private boolean optional = false;

	protected XsdNode(WsdlNode type)
	{
		this.type = type;
		name = type.getName();
	}

	/**
	 * Donne l'élément dont le noeud est la valeur.
	 */
	public final void setElement(String namespace, String name)
	{
		this.namespace = namespace != null ? namespace : "";
		this.name = name;
	}

	public final void setOptional(boolean optional)
	{
		this.optional = optional;
	}

	public final boolean isOptional()
	{
		return optional;
	}

	public final String getName()
	{
		return name;
	}

	public final String getNamespace()
	{
		return namespace;
	}

	public final WsdlNode getType()
	{
		return type;
	}

	/**
	 * Remplit la valeur à partir d'une valeur WLangage ({@link WDObjet}) ou d'une valeur lue dans une réponse SOAP.
	 */
	public abstract void fill(Object valeur);

	/**
	 * @return le type de la valeur envoyée (la classe Java de la valeur).
	 */
	public abstract Object getSoapType();

	/**
	 * @return la valeur envoyée dans la requête.
	 */
	public abstract Object getSoapValue();

	/**
	 * @return la valeur WLangage, <code>null</code> pour une valeur composée.
	 */
	public abstract WDObjet toWDObjet();

	public abstract boolean isEmpty();

	/**
	 * Prend la valeur d'un autre noeud du même type.
	 */
	public abstract void assign(XsdNode source);

	protected abstract XsdNode newInstance();

	public final XsdNode duplicate()
	{
		XsdNode copie = newInstance();
		copie.setElement(namespace, name);
		copie.optional = optional;
		copie.assign(this);
		return copie;
	}

	public final WDObjet getValeur()
	{
		return toWDObjet();
	}

	public final void setValeur(WDObjet valeur)
	{
		fill(valeur);
	}

	public void release()
	{
	}
}
