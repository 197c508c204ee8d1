/*
 * Holds the value of a complex-type element as an ordered list of child value nodes. Children are
 * created from the type's element references through WsdlComplexType.createChildNode. fill matches
 * the properties of a response SoapObject to unfilled children of the same name, creating nodes
 * for extra occurrences. getSoapValue rebuilds a SoapObject from the children and leaves out
 * optional children that are empty.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElementRef;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Valeur d'un élément de type complexe : les valeurs de ses sous-éléments, dans l'ordre (un élément répété a un noeud
 * par occurrence).
 */
public final class XsdComplexNode extends XsdNode
{
	private final List<XsdNode> children = new ArrayList<>();

	public XsdComplexNode(WsdlComplexType type)
	{
		super(type);
	}

	public int getPropertyCount()
	{
		return children.size();
	}

	public XsdNode getChild(int index)
	{
		// An index at or past the end gives null, but a negative index still throws from
		// ArrayList.get.
		return index < children.size() ? children.get(index) : null;
	}

	public XsdNode getChildAt(int index)
	{
		return getChild(index);
	}

	public void setChild(XsdNode child, int index)
	{
		// Replaces an existing slot only, so index must be below getPropertyCount().
		children.set(index, child);
	}

	/**
	 * Ajoute un noeud après les autres occurrences du même élément.
	 */
	public void addChild(XsdNode child)
	{
		int index = children.size();
		// Scans from the end for the last node with the exact same name, so occurrences stay
		// adjacent: with [a, a, b], adding a gives [a, a, a, b], while adding c appends at index
		// 3.
		for (int i = children.size() - 1; i >= 0; i--)
		{
			if (children.get(i).getName().equals(child.getName()))
			{
				index = i + 1;
				break;
			}
		}
		children.add(index, child);
	}

	/**
	 * @param creation <code>true</code> pour créer le noeud d'un sous-élément du type qui n'en a pas encore.
	 * @return le (premier) noeud du sous-élément de ce nom, <code>null</code> s'il n'existe pas.
	 */
	public XsdNode findChild(String name, boolean creation)
	{
		// The lookup here ignores case, unlike addChild and fill, and returns the first
		// occurrence.
		for (XsdNode child : children)
		{
			if (child.getName().equalsIgnoreCase(name))
				return child;
		}
		WsdlElementRef ref = creation ? ((WsdlComplexType) type).findElementRef(name) : null;
		if (ref == null)
			return null;
		// No child matched even ignoring case, so addChild finds no same-named node and appends
		// the new node at the end.
		XsdNode child = WsdlComplexType.createChildNode(ref);
		addChild(child);
		return child;
	}

	@Override
	public void fill(Object valeur)
	{
		if (valeur instanceof SoapObject)
		{
			SoapObject objet = (SoapObject) valeur;
			// Nodes filled so far, so that repeated properties fill successive same-named nodes:
			// three x properties with two x nodes fill both, then create a third after them.
			List<XsdNode> remplis = new ArrayList<>();
			for (int i = 0; i < objet.getPropertyCount(); i++)
			{
				PropertyInfo propriete = objet.getPropertyInfo(i);
				XsdNode child = null;
				for (XsdNode candidat : children)
				{
					if (candidat.getName().equals(propriete.getName()) && !remplis.contains(candidat))
					{
						child = candidat;
						break;
					}
				}
				if (child == null)
				{
					// Occurrence supplémentaire d'un élément répété, ou élément absent du type : ignoré
					WsdlElementRef ref = ((WsdlComplexType) type).findElementRef(propriete.getName());
					// findElementRef ignores case, so only names that are unknown to the type are
					// skipped.
					if (ref == null)
						continue;
					child = WsdlComplexType.createChildNode(ref);
					addChild(child);
				}
				child.fill(propriete.getValue());
				remplis.add(child);
			}
		}
		else if (valeur instanceof WDObjet && !children.isEmpty())
			children.get(0).fill(valeur);
	}

	@Override
	public Object getSoapType()
	{
		return SoapObject.class;
	}

	@Override
	public Object getSoapValue()
	{
		SoapObject objet = new SoapObject(getNamespace(), getName());
		for (XsdNode child : children)
		{
			// Non-optional children are written even when empty.
			if (child.isOptional() && child.isEmpty())
				continue;
			PropertyInfo propriete = new PropertyInfo();
			propriete.setName(child.getName());
			propriete.setNamespace(child.getNamespace());
			propriete.setType(child.getSoapType());
			propriete.setValue(child.getSoapValue());
			objet.addProperty(propriete);
		}
		return objet;
	}

	@Override
	public WDObjet toWDObjet()
	{
		return null;
	}

	@Override
	public boolean isEmpty()
	{
		// A node with no children counts as empty.
		for (XsdNode child : children)
		{
			if (!child.isEmpty())
				return false;
		}
		return true;
	}

	@Override
	public void assign(XsdNode source)
	{
		// Cleared first, so a source that is not complex leaves this node with no children;
		// otherwise each child is deep-copied through duplicate.
		children.clear();
		if (source instanceof XsdComplexNode)
		{
			for (XsdNode child : ((XsdComplexNode) source).children)
				children.add(child.duplicate());
		}
	}

	@Override
	protected XsdNode newInstance()
	{
		return new XsdComplexNode((WsdlComplexType) type);
	}

	public void removeChild(XsdNode child)
	{
		// Removes the first entry equal to this node.
		children.remove(child);
	}

	/**
	 * Retire toutes les occurrences d'un élément.
	 */
	public void removeChildren(String name)
	{
		// Name match is exact and case-sensitive here.
		children.removeIf(child -> child.getName().equals(name));
	}

	@Override
	public void release()
	{
		// Releases the whole subtree depth-first, then leaves this node empty.
		for (XsdNode child : children)
			child.release();
		children.clear();
	}
}
