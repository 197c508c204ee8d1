/*
 * Builds a model of a WSDL 1.1 description from a namespace-aware DOM. read processes the schemas
 * first and then runs the queued type resolutions, so that names used before their declaration
 * still resolve. It then reads the messages and port types, followed by SOAP 1.1 or 1.2 bindings
 * with their operations, and finally services whose ports point to those bindings.
 * Cross-references between WSDL sections are matched by local name, and public lookups ignore
 * case.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.WDWSException;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlAnyType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElementRef;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode;
import fr.pcsoft.wdjava.xml.XmlQName;
import fr.pcsoft.wdjava.xml.classic.EmptyEntityResolver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Description WSDL 1.1 d'un service web SOAP : les éléments et les types de ses schémas XSD, ses messages, ses
 * liaisons SOAP (1.1 et 1.2) et ses services.
 */
public final class WsdlDocument
{
	/**
	 * Namespace URIs that children and first compare against exactly; elements in any other
	 * namespace are skipped.
	 */
	private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";

	private static final String SOAP11 = "http://schemas.xmlsoap.org/wsdl/soap/";

	private static final String SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private static final String SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";

	private String targetNamespace = "";

	/**
	 * Insertion order is kept, so findElement returns the first declared match.
	 */
	private final Map<XmlQName, WsdlElement> elements = new LinkedHashMap<>();

	/**
	 * Only named complex and simple types; anonymous types are not registered.
	 */
	private final Map<XmlQName, WsdlNode> types = new HashMap<>();

	private final List<WsdlService> services = new ArrayList<>();

	/** Résolutions des références de types, faites une fois tout le schéma lu. */
	private final List<Runnable> resolutions = new ArrayList<>();

	/**
	 * Instances come only from parse.
	 */
	private WsdlDocument()
	{
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public WsdlService getService(String name)
	{
		for (WsdlService service : services)
		{
			// Compares the local name only, ignoring case; gives null when no service matches.
			if (service.getName().getLocalName().equalsIgnoreCase(name))
				return service;
		}
		return null;
	}

	/**
	 * @return l'élément de premier niveau des schémas qui porte ce nom, <code>null</code> s'il n'existe pas.
	 */
	public WsdlElement findElement(String name)
	{
		// The namespace is ignored, so the same name in two schemas resolves to the first one
		// declared.
		for (WsdlElement element : elements.values())
		{
			if (element.getName().equalsIgnoreCase(name))
				return element;
		}
		return null;
	}

	/**
	 * Lit une description WSDL.
	 */
	public static WsdlDocument parse(InputStream in) throws WDWSException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without namespace awareness getNamespaceURI and getLocalName return null and no
			// element would match.
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// DTD et entités externes ne sont pas lues : elles restent vides
			builder.setEntityResolver(new EmptyEntityResolver());
			Element root = builder.parse(in).getDocumentElement();
			// The exception message is the root's local name.
			if (!WSDL.equals(root.getNamespaceURI()) || !"definitions".equals(root.getLocalName()))
				throw new WDWSException(root.getLocalName());
			WsdlDocument document = new WsdlDocument();
			document.read(root);
			return document;
		}
		catch (WDWSException e)
		{
			// Rethrown as is so it is not wrapped a second time.
			throw e;
		}
		catch (Exception e)
		{
			// Parser, I/O and runtime failures during reading, such as a non-numeric occurrence
			// count, become a WDWSException.
			throw new WDWSException(String.valueOf(e.getMessage()), e.toString());
		}
	}

	private void read(Element root)
	{
		targetNamespace = root.getAttribute("targetNamespace");
		for (Element typesElement : children(root, WSDL, "types"))
		{
			for (Element schema : children(typesElement, XSD, "schema"))
				readSchema(schema);
		}
		// An index loop rather than an iterator, because running a ref resolution appends another
		// one; the size is re-read each pass, so appended entries run in the same pass after all
		// earlier ones.
		for (int i = 0; i < resolutions.size(); i++)
			resolutions.get(i).run();
		// Dropping the closures releases the schema DOM nodes they hold.
		resolutions.clear();

		// Messages : leurs parties (nom, élément ou type)
		Map<String, List<Element>> messages = new HashMap<>();
		// Keyed by name attribute only; a later message with the same name replaces an earlier
		// one.
		for (Element message : children(root, WSDL, "message"))
			messages.put(message.getAttribute("name"), children(message, WSDL, "part"));

		// Types de ports : messages d'entrée et de sortie de chaque opération
		Map<String, Map<String, Element>> portTypes = new HashMap<>();
		for (Element portType : children(root, WSDL, "portType"))
		{
			Map<String, Element> operations = new HashMap<>();
			for (Element operation : children(portType, WSDL, "operation"))
				operations.put(operation.getAttribute("name"), operation);
			portTypes.put(portType.getAttribute("name"), operations);
		}

		Map<String, WsdlBinding> bindings = new HashMap<>();
		for (Element bindingElement : children(root, WSDL, "binding"))
		{
			Element soapBinding = first(bindingElement, SOAP11, "binding");
			// soap12 is set only when no SOAP 1.1 binding child exists; a binding with neither
			// kind is skipped.
			boolean soap12 = soapBinding == null;
			if (soap12)
				soapBinding = first(bindingElement, SOAP12, "binding");
			if (soapBinding == null)
				continue;	// liaison HTTP : pas de SOAP
			String soapNs = soap12 ? SOAP12 : SOAP11;
			WsdlBinding binding = new WsdlBinding(this, soap12);
			// The portType is looked up by the local name of the type attribute; when it is not
			// found, the operations get no message.
			Map<String, Element> abstractOperations = portTypes.get(resolve(bindingElement, bindingElement.getAttribute("type")).getLocalName());
			for (Element operationElement : children(bindingElement, WSDL, "operation"))
			{
				String name = operationElement.getAttribute("name");
				Element soapOperation = first(operationElement, soapNs, "operation");
				// The operation's own style takes precedence over the binding's; with neither
				// present the style is "" and the operation is treated as document style.
				String style = soapOperation != null && soapOperation.hasAttribute("style") ? soapOperation.getAttribute("style") : soapBinding.getAttribute("style");
				Element input = first(operationElement, WSDL, "input");
				Element body = input != null ? first(input, soapNs, "body") : null;
				String encodingStyle = null;
				String namespace = targetNamespace;
				if (body != null)
				{
					// use="encoded" without encodingStyle falls back to the SOAP encoding URI;
					// literal bodies keep null.
					if ("encoded".equals(body.getAttribute("use")))
						encodingStyle = body.hasAttribute("encodingStyle") ? body.getAttribute("encodingStyle") : SOAP_ENCODING;
					if (body.hasAttribute("namespace"))
						namespace = body.getAttribute("namespace");
				}
				// Without a soap:operation element the SOAP action is "".
				WsdlOperation operation = new WsdlOperation(binding, name, soapOperation != null ? soapOperation.getAttribute("soapAction") : "", "rpc".equals(style), encodingStyle, namespace);
				Element output = first(operationElement, WSDL, "output");
				operation.setHeaders(
					input != null ? readHeader(input, soapNs, messages, WsdlInputHeader.class) : null,
					output != null ? readHeader(output, soapNs, messages, WsdlOutputHeader.class) : null);
				// Operations absent from the portType keep a null message.
				Element abstractOperation = abstractOperations != null ? abstractOperations.get(name) : null;
				if (abstractOperation != null)
					operation.setMessage(readMessage(operation, abstractOperation, messages));
				binding.addOperation(operation);
			}
			bindings.put(bindingElement.getAttribute("name"), binding);
		}

		for (Element serviceElement : children(root, WSDL, "service"))
		{
			WsdlService service = new WsdlService(new WsdlQName(targetNamespace, serviceElement.getAttribute("name")));
			for (Element portElement : children(serviceElement, WSDL, "port"))
			{
				// Ports are matched to bindings by local name, and the address is read from the
				// namespace of the binding's SOAP version. Ports without a known SOAP binding are
				// dropped, and a port with no address gets a null location.
				WsdlBinding binding = bindings.get(resolve(portElement, portElement.getAttribute("binding")).getLocalName());
				Element address = first(portElement, binding != null && binding.isSoap12() ? SOAP12 : SOAP11, "address");
				if (binding != null)
					service.addPort(new WsdlPort(portElement.getAttribute("name"), address != null ? address.getAttribute("location") : null, binding));
			}
			// Services are added even when none of their ports were kept.
			services.add(service);
		}
	}

	/**
	 * L'en-tête SOAP d'une entrée ou d'une sortie : l'élément de la partie qu'il nomme.
	 */
	private <T> T readHeader(Element inputOutput, String soapNs, Map<String, List<Element>> messages, Class<T> classe)
	{
		// Only the first header of the input or output is read.
		Element header = first(inputOutput, soapNs, "header");
		if (header == null)
			return null;
		List<Element> parts = messageParts(header, messages);
		if (parts == null)
			return null;
		for (Element part : parts)
		{
			// The header's part must match by name and be declared with an element; a part
			// declared by type gives no header.
			if (part.getAttribute("name").equals(header.getAttribute("part")) && part.hasAttribute("element"))
			{
				XmlQName element = resolve(part, part.getAttribute("element"));
				WsdlQName name = new WsdlQName(element.getNamespace(), element.getLocalName());
				// The requested class selects which header type is built; the cast only satisfies
				// the generic return.
				return classe.cast(classe == WsdlInputHeader.class ? new WsdlInputHeader(name) : new WsdlOutputHeader(name));
			}
		}
		return null;
	}

	/**
	 * Le message d'une opération : en style rpc chaque partie est un paramètre ; en style document chaque partie est
	 * un élément du corps. La réponse est rendue comme une valeur simple quand elle n'en porte qu'une.
	 */
	private WsdlMessage readMessage(WsdlOperation operation, Element abstractOperation, Map<String, List<Element>> messages)
	{
		// Stays ANY when the operation has no output or its message has no parts.
		Object returnEntity = WsdlAnyType.ANY;
		Element output = first(abstractOperation, WSDL, "output");
		List<Element> outputParts = messageParts(output, messages);
		if (outputParts != null && !outputParts.isEmpty())
		{
			// Only the first output part describes the response.
			Element part = outputParts.get(0);
			if (part.hasAttribute("element"))
			{
				WsdlElement element = elements.get(resolve(part, part.getAttribute("element")));
				returnEntity = element;
				if (element != null && element.getType() instanceof WsdlComplexType)
				{
					WsdlComplexType type = (WsdlComplexType) element.getType();
					// A wrapper with exactly one single-valued child of simple type is unwrapped:
					// a response element whose only child is a price of type xsd:double yields the
					// double type. Two children, or maxOccurs="unbounded", keep the element
					// itself.
					if (type.getChildCount() == 1 && type.getChild(0).getMaxOccurs() == 1 && type.getChild(0).getType().isSimpleType())
						returnEntity = type.getChild(0).getType();
				}
				else if (element != null)
					returnEntity = element.getType();
			}
			else
				returnEntity = resolveType(resolve(part, part.getAttribute("type")));
		}

		// An output element that is not found leaves returnEntity null, which falls back to ANY
		// here.
		WsdlMessage message = new WsdlMessage(operation.getName(), this, returnEntity != null ? returnEntity : WsdlAnyType.ANY);
		Element input = first(abstractOperation, WSDL, "input");
		List<Element> inputParts = messageParts(input, messages);
		if (inputParts != null)
		{
			for (Element part : inputParts)
			{
				if (part.hasAttribute("element"))
				{
					WsdlElement element = elements.get(resolve(part, part.getAttribute("element")));
					if (element != null)
						message.getParts().add(operation.isRpc() ? part.getAttribute("name") : element.getName(), element.getType());
				}
				else
					message.getParts().add(part.getAttribute("name"), resolveType(resolve(part, part.getAttribute("type"))));
			}
		}
		return message;
	}

	private void readSchema(Element schema)
	{
		String tns = schema.getAttribute("targetNamespace");
		// Decides whether local elements declared in this schema take its target namespace or the
		// empty one.
		boolean qualified = "qualified".equals(schema.getAttribute("elementFormDefault"));
		// Complex types, simple types and then elements are read from the schema's direct children
		// only, in that order.
		for (Element complexType : children(schema, XSD, "complexType"))
			readComplexType(complexType, new XmlQName(tns, complexType.getAttribute("name")), tns, qualified);
		for (Element simpleType : children(schema, XSD, "simpleType"))
		{
			XmlQName name = new XmlQName(tns, simpleType.getAttribute("name"));
			types.put(name, new WsdlNode(name, baseType(simpleType)));
		}
		for (Element element : children(schema, XSD, "element"))
		{
			WsdlElement wsdlElement = new WsdlElement(tns, element.getAttribute("name"));
			readElementType(element, wsdlElement, tns, qualified);
			elements.put(new XmlQName(tns, wsdlElement.getName()), wsdlElement);
		}
	}

	private WsdlComplexType readComplexType(Element complexType, XmlQName name, String tns, boolean qualified)
	{
		WsdlComplexType type = new WsdlComplexType(name);
		// Anonymous types are named after their element but are not put in types.
		if (complexType.hasAttribute("name"))
			types.put(name, type);
		readChildren(complexType, type, tns, qualified);
		return type;
	}

	/**
	 * Les sous-éléments d'un type complexe, dans ses séquences, choix et extensions.
	 */
	private void readChildren(Element parent, WsdlComplexType type, String tns, boolean qualified)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// Non-XSD nodes are skipped; any XSD child other than element, such as sequence,
			// choice or complexContent, is walked recursively, so all nested elements end up in
			// one flat list.
			if (!(n instanceof Element) || !XSD.equals(n.getNamespaceURI()))
				continue;
			Element child = (Element) n;
			if (!"element".equals(child.getLocalName()))
			{
				readChildren(child, type, tns, qualified);
				continue;
			}
			// minOccurs defaults to 1. maxOccurs maps absent to 1 and "unbounded" to -1; any other
			// value is parsed as an int.
			int minOccurs = child.hasAttribute("minOccurs") ? Integer.parseInt(child.getAttribute("minOccurs")) : 1;
			String max = child.getAttribute("maxOccurs");
			int maxOccurs = max.isEmpty() ? 1 : "unbounded".equals(max) ? -1 : Integer.parseInt(max);
			if (child.hasAttribute("ref"))
			{
				final XmlQName ref = resolve(child, child.getAttribute("ref"));
				final WsdlElementRef element = new WsdlElementRef(ref.getNamespace(), ref.getLocalName(), minOccurs, maxOccurs);
				// Résolue après les types des éléments nommés par leur attribut type
				resolutions.add(() -> resolutions.add(() -> {
					WsdlElement cible = elements.get(ref);
					// An unknown reference leaves the type unset.
					if (cible != null)
						element.setType(cible.getType());
				}));
				type.addChild(element);
			}
			else
			{
				// Qualified schemas put local elements in tns; otherwise their namespace is "".
				WsdlElementRef element = new WsdlElementRef(qualified ? tns : "", child.getAttribute("name"), minOccurs, maxOccurs);
				readElementType(child, element, tns, qualified);
				type.addChild(element);
			}
		}
	}

	/**
	 * Le type d'un élément : nommé (résolu à la fin de la lecture) ou déclaré dans l'élément.
	 */
	private void readElementType(Element element, final WsdlElement wsdlElement, String tns, boolean qualified)
	{
		if (element.hasAttribute("type"))
		{
			final XmlQName typeName = resolve(element, element.getAttribute("type"));
			// The lookup is deferred to the end of read, so types declared later or in another
			// schema resolve; unknown names give ANY.
			resolutions.add(() -> wsdlElement.setType(resolveType(typeName)));
			return;
		}
		// An inline complex type takes the element's name in tns. An element with no type
		// attribute and no inline type keeps no type.
		Element complexType = first(element, XSD, "complexType");
		if (complexType != null)
			wsdlElement.setType(readComplexType(complexType, new XmlQName(tns, wsdlElement.getName()), tns, qualified));
		else
		{
			Element simpleType = first(element, XSD, "simpleType");
			if (simpleType != null)
				wsdlElement.setType(new WsdlNode(new XmlQName(tns, wsdlElement.getName()), baseType(simpleType)));
		}
	}

	/**
	 * Le type XSD prédéfini dont dérive un type simple (restriction).
	 */
	private static String baseType(Element simpleType)
	{
		Element restriction = first(simpleType, XSD, "restriction");
		// Only the local name of the restriction base is kept, so "xsd:int" gives "int". A simple
		// type without a restriction is treated as "string".
		return restriction != null ? resolve(restriction, restriction.getAttribute("base")).getLocalName() : "string";
	}

	private WsdlNode resolveType(XmlQName name)
	{
		if (XSD.equals(name.getNamespace()))
			return "anyType".equals(name.getLocalName()) ? WsdlAnyType.ANY : new WsdlNode(name, name.getLocalName());
		WsdlNode type = types.get(name);
		return type != null ? type : WsdlAnyType.ANY;
	}

	/** Les parties du message que nomme l'élément (null sans élément ou sans ce message). */
	private static List<Element> messageParts(Element element, Map<String, List<Element>> messages)
	{
		// Null when there is no element or the named message is not declared.
		return element != null ? messages.get(resolve(element, element.getAttribute("message")).getLocalName()) : null;
	}

	/**
	 * Le nom qualifié d'une valeur "préfixe:nom", le préfixe étant déclaré sur l'élément ou un de ses parents.
	 */
	private static XmlQName resolve(Element element, String value)
	{
		// With no colon, index is -1: the prefix is null, so the default namespace is looked up,
		// and substring(0) keeps the whole value. "tns:Order" gives prefix tns and local name
		// Order.
		int index = value.indexOf(':');
		String prefix = index > 0 ? value.substring(0, index) : null;
		return new XmlQName(element.lookupNamespaceURI(prefix), value.substring(index + 1));
	}

	private static List<Element> children(Element parent, String namespace, String localName)
	{
		List<Element> list = new ArrayList<>();
		// Direct children only; deeper descendants are not searched.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
				list.add((Element) n);
		}
		return list;
	}

	private static Element first(Element parent, String namespace, String localName)
	{
		List<Element> list = children(parent, namespace, localName);
		return list.isEmpty() ? null : list.get(0);
	}
}
