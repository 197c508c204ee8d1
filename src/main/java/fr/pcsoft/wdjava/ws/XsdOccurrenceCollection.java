/*
 * Presents the repeated child nodes of an XSD entity as a collection. Nothing is cached: each read
 * scans the owner's current complex node for children named like the element type, so results
 * follow the node tree as it stands. Reads wrap a matching node in a new entity, and writes build
 * child nodes from the element type and add them to the parent. Positions are zero-based, except
 * in get, which takes a one-based rank.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.soap.XsdComplexNode;
import fr.pcsoft.wdjava.ws.soap.XsdNode;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Les occurrences d'un élément répété d'une entité XSD : les noeuds de cet élément dans le noeud de l'entité qui le
 * contient, chacun vu comme une entité.
 */
final class XsdOccurrenceCollection extends WDWSEntiteXSDCollection
{
	/**
	 * Entity whose node holds the occurrences; its node is fetched again on each call, so
	 * replacing that node changes what this collection sees.
	 */
	final WDWSEntiteXSD owner;

	/**
	 * Its name selects the matching children, and it is the template for both new nodes and the
	 * entities that wrap them.
	 */
	final WsdlElement elementType;

	XsdOccurrenceCollection(WDWSEntiteXSD owner, WsdlDocument document, WsdlElement element, WsdlElement elementType)
	{
		super(document, element);
		this.owner = owner;
		this.elementType = elementType;
	}

	private XsdComplexNode getParentNode()
	{
		return (XsdComplexNode) owner.getNode();
	}

	private List<XsdNode> getOccurrences()
	{
		List<XsdNode> occurrences = new ArrayList<>();
		XsdComplexNode parent = getParentNode();
		for (int i = 0; i < parent.getPropertyCount(); i++)
		{
			if (parent.getChild(i).getName().equals(elementType.getName()))
				occurrences.add(parent.getChild(i));
		}
		return occurrences;
	}

	@Override
	public long size2()
	{
		return getOccurrences().size();
	}

	@Override
	public WDObjet getElementAt(long index)
	{
		WDWSEntiteXSD entite = new WDWSEntiteXSD(document, elementType);
		XsdComplexNode parent = getParentNode();
		for (int i = 0; i < parent.getPropertyCount(); i++)
		{
			// The index counts down only on matching children, e.g. for children A, B, A, A, index
			// 1 returns the third child.
			if (parent.getChild(i).getName().equals(elementType.getName()) && index-- == 0)
			{
				entite.setNode(parent.getChild(i));
				return entite;
			}
		}
		// Reached when the index is negative or not below the number of occurrences.
		throw new IndexOutOfBoundsException();
	}

	/**
	 * @param rang le rang de l'occurrence, à partir de 1.
	 */
	@Override
	public WDObjet get(int rang)
	{
		return getElementAt(DataConversions.toZeroBased(rang));
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4((int) size2());
	}

	@Override
	public void addElement(WDObjet element)
	{
		// An entity that has a node gives its content through assign; any other value becomes the
		// new node's value.
		XsdNode node = WsdlComplexType.createChildNode(elementType);
		WDWSEntiteXSD entite = element.checkType(WDWSEntiteXSD.class);
		if (entite != null && entite.getNode() != null)
			node.assign(entite.getNode());
		else
			node.setValeur(element);
		getParentNode().addChild(node);
	}

	@Override
	public int insertElement(WDObjet element, int index)
	{
		addElement(element);
		return (int) size2();
	}

	@Override
	public int appendElements(WDObjet... elements)
	{
		for (WDObjet element : elements)
			addElement(element);
		return (int) size2();
	}

	@Override
	public int addElements(int position, WDObjet[] elements)
	{
		return appendElements(elements);
	}

	@Override
	public int pushElement(WDObjet element)
	{
		return insertElement(element, -1);
	}

	@Override
	public void setCollection(IWDCollection c)
	{
		// Clearing first makes this a replacement, with each source element going through
		// addElement.
		clear();
		for (long i = 0; i < c.size2(); i++)
			addElement(c.getElementAt(i));
	}

	@Override
	public void clear()
	{
		getParentNode().removeChildren(elementType.getName());
	}

	@Override
	public void rewind()
	{
		clear();
	}

	@Override
	public void removeRange(int fromIndex, int toIndex)
	{
		// The occurrence list is taken once before any removal, so positions refer to the state
		// before the call; toIndex is exclusive and clipped to the count.
		List<XsdNode> occurrences = getOccurrences();
		for (int i = fromIndex; i < toIndex && i < occurrences.size(); i++)
			getParentNode().removeChild(occurrences.get(i));
	}

	@Override
	public void swapElements(int position1, int position2)
	{
		List<XsdNode> occurrences = getOccurrences();
		// Nodes are swapped by content and stay in place, so the first one's content is saved in a
		// duplicate before it is overwritten.
		XsdNode copie = occurrences.get(position1).duplicate();
		occurrences.get(position1).assign(occurrences.get(position2));
		occurrences.get(position2).assign(copie);
	}

	@Override
	public WDObjet getElementByName(String name, boolean creation)
	{
		return null;
	}

	@Override
	public int addFromParcours(Callbackable source, int type, int startIndex, WDObjet[] filter)
	{
		return 0;
	}

	@Override
	public void assignFrom(int startIndex, Callbackable source)
	{
	}

	@Override
	public void replaceElement(WDObjet element, WDObjet oldElement, int position)
	{
		List<XsdNode> occurrences = getOccurrences();
		// An out-of-range position leaves the collection unchanged.
		if (position >= 0 && position < occurrences.size())
			occurrences.get(position).setValeur(element);
	}

	@Override
	public void fillElement(WDObjet element, WDObjet... keys)
	{
	}

	@Override
	public Class getElementClass()
	{
		return WDWSEntiteXSD.class;
	}

	@Override
	public int getTypeCode()
	{
		return 2009;
	}

	@Override
	public void invalidate()
	{
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, boolean inverse, boolean selection)
	{
		return new XsdTypeUpdater(this, this, variable, debut, fin, inverse, selection);
	}
}
