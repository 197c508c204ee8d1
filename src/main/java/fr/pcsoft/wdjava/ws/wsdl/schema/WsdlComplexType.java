package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.soap.XsdComplexNode;
import fr.pcsoft.wdjava.ws.soap.XsdNode;
import fr.pcsoft.wdjava.xml.XmlQName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Type complexe d'un schéma XSD : la suite de ses sous-éléments.
 */
public final class WsdlComplexType extends WsdlNode
{
	private final List<WsdlElementRef> children = new ArrayList<>();

	// Types complexes dont la valeur vide est en cours de construction sur le thread courant
	private static final ThreadLocal<Set<WsdlNode>> typesEnCours = new ThreadLocal<Set<WsdlNode>>()
	{
		@Override
		protected Set<WsdlNode> initialValue()
		{
			return new HashSet<>();
		}
	};

	public WsdlComplexType(XmlQName qname)
	{
		super(qname, null);
	}

	@Override
	public boolean isSimpleType()
	{
		return false;
	}

	public void addChild(WsdlElementRef child)
	{
		children.add(child);
	}

	public int getChildCount()
	{
		return children.size();
	}

	public WsdlElementRef getChild(int index)
	{
		return children.get(index);
	}

	public WsdlElementRef findElementRef(String name)
	{
		for (WsdlElementRef child : children)
		{
			if (child.getName().equalsIgnoreCase(name))
				return child;
		}
		return null;
	}

	/**
	 * @return <code>true</code> si aucun sous-élément n'est obligatoire.
	 */
	public boolean isOptional()
	{
		for (WsdlElementRef child : children)
		{
			if (child.getMinOccurs() > 0)
				return false;
		}
		return true;
	}

	/**
	 * Un type qui ne contient que la répétition d'un élément (un tableau) a cet élément pour élément par défaut.
	 */
	public boolean hasDefaultElement()
	{
		return getDefaultElement() != null;
	}

	public WsdlElementRef getDefaultElement()
	{
		return children.size() == 1 && children.get(0).getMaxOccurs() != 1 ? children.get(0) : null;
	}

	@Override
	public XsdNode createXsdNode()
	{
		XsdComplexNode node = new XsdComplexNode(this);
		Set<WsdlNode> enCours = typesEnCours.get();
		boolean ajoute = enCours.add(this);
		try
		{
			for (WsdlElementRef child : children)
			{
				// Un élément facultatif d'un type déjà en cours de construction (type récursif) n'est pas créé
				if (child.getMinOccurs() == 0 && enCours.contains(child.getType()))
					continue;
				XsdNode childNode = createChildNode(child);
				// Un élément facultatif resté vide n'est pas envoyé
				childNode.setOptional(child.getMinOccurs() == 0);
				node.addChild(childNode);
			}
		}
		finally
		{
			if (ajoute)
				enCours.remove(this);
		}
		return node;
	}

	/**
	 * Crée la valeur (vide) d'un sous-élément.
	 */
	public static XsdNode createChildNode(WsdlElement child)
	{
		XsdNode node = child.getType().createXsdNode();
		node.setElement(child.getNamespace(), child.getName());
		return node;
	}
}
