package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursable;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.xml.XmlException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Nœud d'un document XML : un élément (ou un attribut), dont on lit et modifie le texte,
 * et dont on atteint les fils par leur nom ou leur rang.<br>
 * Le nœud racine d'un document désigne le document lui-même : ses fils sont les éléments de plus haut niveau.
 */
public class WDXMLNoeud extends VariableBase implements XmlNodeHolder, WDParcoursable
{
	private Node node;
	private XmlNodeHolder holder;

	/**
	 * @param nom nom de l'élément créé.
	 * @param holder le conteneur du nœud.
	 * @param nouveau <code>true</code> pour créer un élément fils du conteneur, <code>false</code> pour désigner le nœud du conteneur lui-même.
	 */
	WDXMLNoeud(String nom, XmlNodeHolder holder, boolean nouveau)
	{
		this.holder = holder;
		if (nouveau)
			node = holder.getNode().appendChild(documentOf(holder.getNode()).createElement(nom));
		else
			node = holder.getNode();
	}

	private WDXMLNoeud(Node node, XmlNodeHolder holder)
	{
		this.node = node;
		this.holder = holder;
	}

	private static Document documentOf(Node n)
	{
		return n instanceof Document ? (Document) n : n.getOwnerDocument();
	}

	@Override
	public XmlNodeHolder getHolder()
	{
		return holder;
	}

	@Override
	public Node getNode()
	{
		return node;
	}

	/**
	 * @return le type du nœud, qui est aussi celui de ses fils.
	 */
	@Override
	public int getTypeCode()
	{
		return 2006;
	}

	@Override
	public String getNomType()
	{
		return DataConversions.getTypeName(2006);
	}

	/**
	 * @return les éléments fils du nœud.
	 */
	private List<Node> getFils()
	{
		List<Node> fils = new ArrayList<Node>();
		for (Node n = node != null ? node.getFirstChild() : null; n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				fils.add(n);
		return fils;
	}

	public long getSize()
	{
		return getFils().size();
	}

	/**
	 * @param position rang du fils (à partir de 0).
	 * @return le fils, <code>null</code> s'il n'y en a pas à ce rang.
	 */
	public WDObjet getElementAt(long position)
	{
		List<Node> fils = getFils();
		return position >= 0 && position < fils.size() ? new WDXMLNoeud(fils.get((int) position), this) : null;
	}

	@Override
	public WDObjet get(int indice)
	{
		WDObjet fils = getElementAt(DataConversions.toZeroBased(indice));
		if (fils == null)
			WDErreurManager.raiseError(MessageFormatter.format("#INDICE_INVALIDE", String.valueOf(indice), String.valueOf(getSize())));
		return fils;
	}

	@Override
	public WDObjet get(String nom)
	{
		return getElementByName(nom, true);
	}

	@Override
	public WDObjet getElement(String nom)
	{
		return getElementByName(nom, true);
	}

	@Override
	public WDObjet getElement(String nom, boolean creation)
	{
		return getElementByName(nom, creation);
	}

	/**
	 * Fils (élément, puis attribut) du nom donné ; le nom exact l'emporte sur un nom qui ne diffère que par la casse.
	 *
	 * @param creation <code>true</code> pour créer l'élément s'il n'existe pas.
	 * @return le fils, <code>null</code> s'il n'existe pas et n'est pas créé.
	 */
	public WDObjet getElementByName(String nom, boolean creation)
	{
		Node trouve = null;
		for (Node n : getFils())
		{
			if (n.getNodeName().equals(nom))
			{
				trouve = n;
				break;
			}
			if (trouve == null && n.getNodeName().equalsIgnoreCase(nom))
				trouve = n;
		}
		if (trouve == null && node instanceof Element)
		{
			NamedNodeMap attributs = node.getAttributes();
			for (int i = 0; trouve == null && i < attributs.getLength(); i++)
				if (attributs.item(i).getNodeName().equalsIgnoreCase(nom))
					trouve = attributs.item(i);
		}
		if (trouve != null)
			return new WDXMLNoeud(trouve, this);
		return creation ? new WDXMLNoeud(nom, this, true) : null;
	}

	/**
	 * @return l'élément racine du document du nœud, <code>null</code> s'il n'y en a pas.
	 */
	public WDObjet getRootElement()
	{
		Element racine = documentOf(node).getDocumentElement();
		return racine != null ? new WDXMLNoeud(racine, this) : null;
	}

	/**
	 * @return un nouvel élément fils, du nom par défaut.
	 */
	public WDObjet newElement()
	{
		return new WDXMLNoeud(WDXMLDocument.DEFAULT_NODE_NAME, this, true);
	}

	/**
	 * Insère une copie du nœud donné parmi les éléments fils.
	 *
	 * @param position rang d'insertion (à partir de 0 ; au-delà du dernier : à la fin).
	 * @return le rang de l'élément inséré.
	 */
	public int insertElement(WDObjet element, int position)
	{
		WDXMLNoeud source = element.checkType(WDXMLNoeud.class);
		if (source == null)
		{
			WDErreurManager.raiseError(MessageFormatter.format("#AFFECTATION_IMPOSSIBLE", element.getNomType(), getNomType()));
			return -1;
		}
		Node copie = documentOf(node).importNode(source.node, true);
		List<Node> fils = getFils();
		if (position >= 0 && position < fils.size())
		{
			node.insertBefore(copie, fils.get(position));
			return position;
		}
		node.appendChild(copie);
		return fils.size();
	}

	public int pushElement(WDObjet element)
	{
		return insertElement(element, -1);
	}

	/**
	 * Remplace l'élément fils du rang donné par une copie du nœud donné.
	 */
	public void replaceElement(WDObjet element, WDObjet ancien, int position)
	{
		List<Node> fils = getFils();
		if (position < 0 || position >= fils.size())
			return;
		WDXMLNoeud source = element.checkType(WDXMLNoeud.class);
		if (source != null)
			node.replaceChild(documentOf(node).importNode(source.node, true), fils.get(position));
		else
			fils.get(position).setTextContent(element.getString());
	}

	/**
	 * Le nœud ne garde pas de position de parcours : rien à reprendre.
	 */
	public void rewind()
	{
	}

	/**
	 * Parcours des éléments fils, du premier au dernier (ou l'inverse).
	 */
	@Override
	public IWDParcours createParcours(final WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, final boolean inverse, boolean selection)
	{
		final List<Node> fils = getFils();
		return new IWDParcours()
		{
			private int rang = -1;
			private WDXMLNoeud courant = null;

			@Override
			public boolean testParcours()
			{
				if (++rang >= fils.size())
					return false;
				courant = new WDXMLNoeud(fils.get(inverse ? fils.size() - 1 - rang : rang), WDXMLNoeud.this);
				if (variable != null)
					variable.setValeur(courant);
				return true;
			}

			@Override
			public Object getElementCourant()
			{
				return courant;
			}

			@Override
			public WDObjet getVariableParcours()
			{
				return variable != null ? variable : courant;
			}

			@Override
			public int getIndex()
			{
				return DataConversions.toOneBased(rang);
			}

			@Override
			public WDObjet getSource()
			{
				return WDXMLNoeud.this;
			}

			@Override
			public void reset()
			{
				rang = -1;
			}

			@Override
			public void finParcours()
			{
			}

			@Override
			public void release()
			{
				courant = null;
			}
		};
	}

	/**
	 * @return l'espace de noms de ce préfixe visible depuis le nœud.
	 * @throws XmlException si aucun espace de noms n'a ce préfixe.
	 */
	public WDXMLNamespace findNamespaceByName(String prefixe) throws XmlException
	{
		String uri = node.lookupNamespaceURI(prefixe == null || prefixe.isEmpty() ? null : prefixe);
		if (uri == null)
			throw new XmlException(MessageFormatter.format("#NAMESPACE_INCONNU", prefixe), prefixe);
		return new WDXMLNamespace(prefixe, uri);
	}

	/**
	 * @return l'espace de noms de cette URI visible depuis le nœud.
	 * @throws XmlException si aucun espace de noms n'a cette URI.
	 */
	public WDXMLNamespace findNamespaceByUri(String uri) throws XmlException
	{
		if (uri == null || uri.isEmpty())
			throw new XmlException(MessageFormatter.format("#NAMESPACE_INCONNU", uri), uri);
		if (uri.equals(node.lookupNamespaceURI(null)))
			return new WDXMLNamespace("", uri);
		String prefixe = node.lookupPrefix(uri);
		if (prefixe == null)
			throw new XmlException(MessageFormatter.format("#NAMESPACE_INCONNU", uri), uri);
		return new WDXMLNamespace(prefixe, uri);
	}

	/**
	 * @return le texte du nœud (celui de ses descendants pour un élément).
	 */
	@Override
	public String getString()
	{
		String texte = node != null ? node.getTextContent() : null;
		return texte != null ? texte : "";
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(getString());
	}

	/**
	 * Un nœud affecté désigne ensuite le même nœud ; toute autre valeur devient le texte du nœud.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDXMLNoeud autre = valeur.checkType(WDXMLNoeud.class);
		if (autre != null)
		{
			node = autre.node;
			holder = autre.holder;
		}
		else if (node != null)
			node.setTextContent(valeur.getString());
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return new WDChaine(node != null && !(node instanceof Document) ? node.getNodeName() : "");
			case PROP_VALEUR:
				return getValeur();
			default:
				return super.getProp(propriete);
		}
	}

	/**
	 * Le nœud ne tient aucune ressource : son nœud DOM appartient au document, qui peut être partagé par une copie.
	 */
	@Override
	public void release()
	{
	}
}
