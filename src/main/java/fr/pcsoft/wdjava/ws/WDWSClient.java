/*
 * Calls operations of a SOAP web service described by a WSDL document, exposed to the runtime as a
 * variable whose properties set the destination address, credentials, port name and transport
 * options. The constructor resolves the named service and its default port. invoquerMethode then
 * finds a binding operation by name and argument count, turns each argument into an XSD node added
 * to a SoapRequest, sends it through a SoapTransport and converts the response back into a
 * WDObjet. Header elements received in a response are kept in headersByName and re-sent with later
 * calls whose input header has the same qualified name, until razVariable or release clears them.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.FlagSetter;
import fr.pcsoft.wdjava.core.poo.MemberStringConverter;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement;
import fr.pcsoft.wdjava.ws.wsdl.WsdlQName;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.WsdlService;
import fr.pcsoft.wdjava.ws.wsdl.WsdlPort;
import fr.pcsoft.wdjava.ws.wsdl.WsdlInputHeader;
import fr.pcsoft.wdjava.ws.wsdl.WsdlOutputHeader;
import fr.pcsoft.wdjava.ws.wsdl.WsdlParts;
import fr.pcsoft.wdjava.ws.wsdl.WsdlMessage;
import fr.pcsoft.wdjava.ws.wsdl.WsdlOperation;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElementRef;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlAnyType;
import fr.pcsoft.wdjava.ws.soap.SoapRequest;
import fr.pcsoft.wdjava.ws.soap.SoapTransport;
import fr.pcsoft.wdjava.ws.soap.XsdNode;
import fr.pcsoft.wdjava.ws.soap.XsdComplexNode;
import fr.pcsoft.wdjava.xml.XmlQName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2clone.SoapFault;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapPrimitive;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.ksoap2clone.transport.ServiceConnection;
import org.kxml2.kdom.Element;

@NameAnnotation(name = "wsClient")
public class WDWSClient
	extends VariableBase
{
	/**
	 * WSDL document that services are looked up in; set by the constructor and nulled by release,
	 * after which loadService has nothing to resolve against.
	 */
	private WsdlDocument			documentManager					= null;

	/**
	 * Current service. setPortName searches only its ports, and loadService replaces it only when
	 * the requested local name differs.
	 */
	private WsdlService				service							= null;

	private WsdlPort				port							= null;

	/**
	 * Destination override; when null or empty, invoquerMethode sends to the current port's
	 * location instead.
	 */
	private String					address							= null;

	private String					password						= null;

	private String					user							= null;

	/**
	 * Read and written through PROP_PORT, but used only as the argument to
	 * SoapTransport.setOptions before each call; the constructor presets it when the configuration
	 * ignores HTTPS certificate errors.
	 */
	private int						portNumber						= 0;

	/**
	 * Response headers keyed by qualified name, created lazily by collectHeaderIn and read by
	 * appendHeaderOut; a later response with the same name overwrites the earlier element, so at
	 * most one is kept per name.
	 */
	private HashMap<XmlQName, Element>	headersByName					= null;

	/**
	 * Error and label texts, selected by index throughout the class; each entry goes through
	 * toChars and then decode once, when the class is initialised.
	 */
	private final static String[]	messages						= {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	public final static EWDPropriete[]	supportedProperties	= new EWDPropriete[] {
			EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_UTILISATEUR,
			EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_PORT,
			EWDPropriete.PROP_IGNOREERREUR };

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return supportedProperties;
	}
	
	public final WsdlDocument getDocumentWSDL()
	{
		return documentManager;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// PROP_PORT is routed through the int overload, so that both setProp entry points update
		// portNumber the same way; unknown properties fall back to VariableBase.
		switch (propriete) {
			case PROP_ADRESSE:	// ADRESSE:
				setAddress(valeur.getString());
				break;
			case PROP_NOMPORT:
				setPortName(valeur.getString());
				break;
			case PROP_PORT:	// PORT:
				setProp(propriete, valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	public final void setPortName(String nomPort)
	{
		// Only a port declared by the loaded service can be selected. With no service or an
		// unknown name, the current port is kept and an error naming the requested port is raised.
		WsdlPort nouveauPort = null;
		
		if(service != null)
			nouveauPort = service.getPort(nomPort);
		
		if(nouveauPort != null)
			port = nouveauPort;
		else
			WDErreurManager.raiseError(MessageFormatter.format(messages[0], nomPort));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete) {
			case PROP_ADRESSE:	// ADRESSE:
				return getAddress();
			case PROP_NOMPORT:
				return getPortName();
			case PROP_PORT:
				return new WDEntier4(portNumber);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	protected int getTypeId()
	{
		return 2008;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(messages[8]);
	}

	public WDWSClient(WsdlDocument documentWSDL, String nomService)
	{
		// An empty service name raises an error before any lookup. Otherwise the service and its
		// default port are resolved here, so invoquerMethode can be called with no other setup.
		if (nomService.equals(""))
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[1], new String[0]));
		}

		documentManager = documentWSDL;
		loadService(nomService);

		if (ApplicationManager.getInstance().getConfiguration()
			.isIgnoreErreurCertificatHTTPS())
		{
			portNumber = 39;
		}
	}

	public WDWSClient(String nomFichier, String nomService)
	{
		this(WDWSManager.getDocumentWSDL(nomFichier), nomService);
	}

	@Override
	public WDObjet getValeur()
	{
		// The client has no value of its own: reading or assigning it as a whole raises an error
		// naming the type, and null is returned if the error manager returns.
		WDErreurManager.raiseError(MessageFormatter.format(messages[11], getNomType()));

		return null;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.format(messages[11], getNomType()));
	}

	private final void setAddress(String adresse)
	{
		address = adresse;
	}

	@Override
	public WDChaine getUtilisateur()
	{
		return new WDChaine(user);
	}

	@Override
	public WDObjet getMotDePasse()
	{
		return new WDChaine(password);
	}

	@Override
	public void setUtilisateur(String utilisateur)
	{
		user = utilisateur;
	}

	@Override
	public void setMotDePasse(WDObjet motdePasse)
	{
		password = motdePasse.getString();
	}

	@Override
	public void release()
	{
		// Only the document, service, port and kept headers are dropped; address, credentials and
		// portNumber stay as they were.
		documentManager = null;
		service = null;
		port = null;
		if (headersByName != null)
		{
			headersByName.clear();
			headersByName = null;
		}
	}

	public final void loadService(String service)
	{
		// Asking for the already loaded service keeps the current port. Loading a different
		// service resets the port to that service's default, discarding any port chosen by
		// setPortName.
		if (this.service == null|| !this.service.getName().getLocalName().equals(service))
		{
			this.service = documentManager.getService(service);
			
			if(this.service == null)
				WDErreurManager.raiseError(MessageFormatter.format(messages[2], new String[0]));
			
			port = this.service.getDefaultPort();
			
			if(port == null)
				WDErreurManager.raiseError(MessageFormatter.format(messages[3], new String[0]));
		}
	}

	private final WDChaine getAddress()
	{
		return new WDChaine(address);
	}

	/**
	 * Appel d'une opération du service web.
	 * 
	 * @param operation
	 *            Le nom de l'opération
	 * @param parametres
	 *            Liste des paramètres
	 * @return La valeur retournée par l'opération
	 */
	public WDObjet invoquerMethode(String operation, WDObjet... parametres)
	{
		// The override address wins unless it is null or empty; for example, an address of ""
		// falls back to port.getLocation().
		String urlDestination = address;
		if(urlDestination != null)
		{
			if(urlDestination.equals(""))
				urlDestination = port.getLocation();
		}
		else
			urlDestination = port.getLocation();
		
		if(urlDestination == null || urlDestination.equals(""))
			WDErreurManager.raiseError(MessageFormatter.format(messages[7], new String[0]));

		SoapTransport transport = null;
		try
		{
			// A null argument array counts as zero arguments, which matches operations with no
			// parts, a single any part, or zero declared parts.
			WsdlOperation operationManager = findOperation(operation,(parametres != null)? parametres.length : 0);

			SoapRequest requete = new SoapRequest(operationManager, user, password);

			WsdlParts infoEntites = operationManager.getMessage().getParts();

			int entitesLength = infoEntites.getCount();
			String namespaceEntite;
			WsdlNode wsdlNode;
			PropertyInfo infoProp;
			int indexParam = 0;
			// Each part of the input message becomes one request property, in order. indexParam
			// advances separately from i because any parts take no argument and multi-child
			// complex parts may take several. Example: parts (x simple, y any, z simple) with
			// arguments (a, b) give x←a, nothing for y, and z←b.
			for (int i=0; i<entitesLength; i++)
			{
				/*	Une entité correspond à une propriété. Les entités "any" ne consomment
					aucun paramètre ; les autres sont remplies à partir des paramètres
					reçus, dans l'ordre.
				*/
				DebugChecks.assertNull(parametres,messages[4]);

				wsdlNode = infoEntites.getNode(i);

				// Prépare la propriété à envoyer
				infoProp = new PropertyInfo();
				infoProp.setName(infoEntites.getName(i));
				
				if (!wsdlNode.isAny())
				{
					// When the arguments run out, the loop stops and the remaining parts are not
					// added to the request.
					if(indexParam >= parametres.length)
						break;

					WDObjet wdoParam = parametres[indexParam++]; 

					// Je crée le xsddom de l'entité rattaché au node
					WsdlNode nodeToWrite = wsdlNode;
					XsdNode xsdNodeToSend = null;
					
					if(wsdlNode.isSimpleType())
					{
						xsdNodeToSend = wsdlNode.createXsdNode();
						xsdNodeToSend.fill(wdoParam);
					}
					else
					{
						// An argument that is already an XSD entity is sent as its own node only
						// when its qualified name equals the part's. Otherwise the part is
						// unwrapped through single-child complex types, looking for a level that
						// matches the entity.
						WDWSEntiteXSD entiteWDWS = wdoParam.checkType(WDWSEntiteXSD.class);
						if(entiteWDWS != null)
						{
							// Contrôle du type de la donnée fournie avec celle attendue
							boolean typeDonneeOK = false;
							if(entiteWDWS.getXsdNode().getQName().equals(wsdlNode.getQName()))
							{
								// Récupère la définition du contenu de l'entité
								xsdNodeToSend = entiteWDWS.getNode();
								typeDonneeOK = true;
							}
							else
							{
								xsdNodeToSend = nodeToWrite.createXsdNode();
								/* Supporte l'union de tag */
								while(nodeToWrite instanceof WsdlComplexType && ((WsdlComplexType)nodeToWrite).getChildCount() == 1)
								{
									nodeToWrite = ((WsdlComplexType)nodeToWrite).getChild(0).getTypeNode();
									if(nodeToWrite.matches(entiteWDWS.getXsdNode()))
									{
										((XsdComplexNode)xsdNodeToSend).setChild(entiteWDWS.getNode(), 0);
										typeDonneeOK = true;
										break;
									}
									xsdNodeToSend = ((XsdComplexNode)xsdNodeToSend).getChild(0);
								}
							}

							// Neither a direct match nor a match in the unwrapped chain, so the
							// call fails, naming the entity's definition and the expected part.
							if(!typeDonneeOK)
							{
								throw new WDWSException(MessageFormatter.format(messages[5],entiteWDWS.getDefinition().getName(),wsdlNode.getName()));
							}
						}
						else
						{
							xsdNodeToSend = nodeToWrite.createXsdNode();
							
							// A complex node with more than one child is filled child by child;
							// single-child and simple nodes take the whole argument directly.
							if(xsdNodeToSend instanceof XsdComplexNode && ((XsdComplexNode) xsdNodeToSend).getPropertyCount() > 1)
							{
								XsdComplexNode xsdParent = (XsdComplexNode)xsdNodeToSend;
								// Un objet ou une structure remplit les sous-éléments avec ses membres,
								// sinon chaque sous-élément prend le paramètre suivant
								boolean doitRemplirElementParent = wdoParam.checkType(MemberStringConverter.class) != null
										|| wdoParam.checkType(FlagSetter.class) != null;

								int entitesEnfantLength = xsdParent.getPropertyCount();
								XsdNode subNode;
								for (int j = 0; j < entitesEnfantLength; j++)
								{
									// Child 0 uses the argument already taken. Child 1 takes
									// parameters[indexParam], which already points past it. Later
									// children increment first. Example: arguments (a, b, c) with
									// three children give a, b and c.
									if(!doitRemplirElementParent && j >= 1)
									{
										if (j != 1)
											indexParam++;
										
										if(indexParam >= parametres.length)
											break;
										
										wdoParam = parametres[indexParam]; 
									}
									
									subNode = xsdParent.getChild(j);
									DebugChecks.assertNull(subNode,messages[6]);

									// A missing child ends the filling of this parent; the
									// children already filled are still sent.
									if(subNode == null)
										break;

									if(doitRemplirElementParent)
									{
										WDObjet element = wdoParam.getElement(subNode.getName());
										
										// For a collection member, the first item fills the child
										// itself. For each later item, the code fills a duplicate
										// of the child and calls addChild on the parent.
										if(element instanceof IWDCollection)
										{
											IWDCollection collection = (IWDCollection)element;
											int countCollection = (int) collection.size2();
											for(int indexColl = 0;indexColl < countCollection; indexColl++)
											{
												if(indexColl == 0)
												{
													subNode.fill(collection.getElementAt(0L));	
												}
												else
												{
													WDObjet itemSuplémentaire = collection.getElementAt(indexColl);
													subNode.duplicate().fill(itemSuplémentaire);
													xsdParent.addChild(subNode);
												}
											}
										}
										else
										{
											subNode.fill(element);	
										}
									}
									else
										subNode.fill(wdoParam);	
								}	
							}
							else
								xsdNodeToSend.fill(wdoParam);
						}
					}
					
					// Type, value and namespace of the property all come from the node that was
					// built or taken from the entity.
					infoProp.setType(xsdNodeToSend.getSoapType());
					infoProp.setValue(xsdNodeToSend.getSoapValue());
					namespaceEntite = xsdNodeToSend.getNamespace();
				}
				else
				{
					// Any parts carry no value and take the namespace of the request's SOAP
					// object.
					namespaceEntite = requete.getSoapObject().getNamespace();
				}
				
				// A part with no namespace takes the target namespace of the definition that owns
				// the operation.
				if(StringUtils.isEmpty(namespaceEntite))
				{	
					// Sans namespace, on prend celui de la définition parente
					namespaceEntite = operationManager.getParent().getDefinition().getTargetNamespace();
				}	
				
				infoProp.setNamespace(namespaceEntite);
		
				requete.getSoapObject().addProperty(infoProp);
			}

			// Création du transport
			transport = new SoapTransport(urlDestination);

			transport.setOptions(portNumber);

			// Transmission des headers déjà reçus dans une réponse précédente
			appendHeaderOut(requete, operationManager);
			
			try
			{
				transport.call(requete);
			}
			catch (WDWSException e)
			{
				// A transport failure is raised in the caller's context with its explanation; if
				// the error manager returns, header collection and result building still run.
				WDErreurManager.raiseInContext(WDAppelContexte.getContexte(), e.getMessage(), e.getExplanation());
			}
			
			// Parcours des headers de réponse pour identifier ceux à renvoyer
			collectHeaderIn(requete.getEnvelope().headerIn,operationManager);
						
			WDObjet retour = buildResult(requete, operationManager.getMessage());
	
			return retour;
		}
		catch (WDWSException e)
		{
			WDErreurManager.report(e);
		}
		finally
		{
			// The connection is disconnected whether the call succeeded or failed; an IOException
			// while disconnecting is ignored.
			if(transport != null)
			{
				ServiceConnection connection = transport.getServiceConnection();
				if (connection != null)
				{
					try
					{
						connection.disconnect();
					}
					catch (IOException e)
					{
						// Rien à faire
					}
				}
			}
		}

		return null;
	}

	/**
	 * Injection dans la requête du header conservé pour l'opération.
	 * @param requete La requête à compléter
	 * @param operationManager L'opération appelée
	 */
	private final void appendHeaderOut(SoapRequest requete,WsdlOperation operationManager)
	{
		// Only the element stored under the operation's input header name is sent. It goes after
		// any headers the request already has: two existing headers become a new array of three,
		// with the stored element last.
		if(headersByName != null)
		{
			WsdlInputHeader headerConf = operationManager.getInputHeader();
			if(headerConf != null)
			{
				WsdlQName headerName = headerConf.getName();
				if(headerName != null)
				{
					Element element = headersByName.get(headerName.getQName());
					if(element != null)
					{
						// Ajout du header
						Element[] headerOut = requete.getEnvelope().headerOut;
						if(headerOut == null)
							requete.getEnvelope().headerOut = new Element[] { element };
						else
						{
							Element[] headersOut = new Element[headerOut.length+1];
							System.arraycopy(headerOut, 0, headersOut, 0, headerOut.length);
							headersOut[headersOut.length-1] = element;
							requete.getEnvelope().headerOut = headersOut;
						}
					}
				}
			}
		}
	}

	/**
	 * Recherche les headers de sortie de la requête pour identifier ceux qui doivent être réinjectés en entrée.
	 * @param headerRecu Les headers reçus dans la réponse
	 * @param operationManager L'opération appelée
	 */
	private final void collectHeaderIn(Element[] headerRecu,WsdlOperation operationManager)
	{
		// Only response headers whose namespace and name equal the operation's output header name
		// are kept; all other headers are ignored.
		final int headerReceuLength = (headerRecu != null)? headerRecu.length : 0;
		if(headerReceuLength > 0)
		{
			WsdlOutputHeader headerIn = operationManager.getOutputHeader();
			if(headerIn != null)
			{
				WsdlQName inHeaderName = headerIn.getName();
				if(inHeaderName != null)
				{
					// Parcours des headers récupérés dans la réponse et sauvegarde du header attendu
					Element element;
					XmlQName eltName;
					for(int k=0;k<headerReceuLength;k++)
					{
						element = headerRecu[k];
						if(element != null)
						{
							eltName = new XmlQName(element.getNamespace(), element.getName());
							if(inHeaderName.getQName().equals(eltName))
							{
								// Ajout de l'entrée
								if(headersByName == null)
									headersByName = new HashMap<XmlQName, Element>();
	
								headersByName.put(eltName, element);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Names are compared ignoring case. An operation is accepted if it has no parts, a single any
	 * part, or exactly as many parts as arguments. It is also accepted if its single non-optional
	 * complex part has one required simple child per argument, so three such children accept a
	 * call with three arguments.
	 */
	private final WsdlOperation findOperation(String operation, int numberOfParams)
		throws WDWSException
	{
		WsdlOperation resultat = null;

		if (port != null && port.getBinding() != null)
		{
			Iterator<WsdlOperation> listeOperation = port.getBinding().getOperations();
			if (listeOperation != null)
			{
				while (listeOperation.hasNext())
				{
					resultat = listeOperation.next();

					if (resultat.getName().equalsIgnoreCase(operation))
					{
						WsdlMessage detailMessage = resultat.getMessage();
						// An operation without an input message is skipped rather than accepted.
						if(detailMessage==null)
							continue;
							
						WsdlParts infoEntites = detailMessage.getParts();
						
						if(infoEntites.getCount()==0)// Cas des opérations qui ne prennent pas de paramètres
							return resultat;

						// Pour le type "any", on doit quand même pouvoir l'utiliser
						if(infoEntites.getCount()==1 && infoEntites.getNode(0).isAny())
							return resultat;
								
						if(infoEntites.getCount()==numberOfParams)
							return resultat;
						
						if(infoEntites.getCount()!=1)// Seul le cas de l'union de tag est traité
							continue;	
							
						// Recherche l'union de tag
						WsdlNode node = infoEntites.getNode(0);
						if(node==null)
							continue;
						if(!(node instanceof WsdlComplexType))
							continue;
						WsdlComplexType wsdlComplex = (WsdlComplexType)node;
						int sizeCompl = wsdlComplex.getChildCount();
						if(sizeCompl!=numberOfParams)
							continue;
						if(wsdlComplex.isOptional())
							continue;

						boolean compatible = true;
						for(int indexCompl=0;indexCompl<sizeCompl;indexCompl++)
						{
							WsdlElementRef wsdlElement = wsdlComplex.getChild(indexCompl);
							// Each child must have minOccurs exactly 1 and a simple type; one
							// child that fails this rejects the whole operation.
							if(wsdlElement==null || !(wsdlElement.getMinOccurs()==1 && wsdlElement.getTypeNode().isSimpleType()))
							{
								compatible = false;
								break;
							}
						}
						if(compatible)
							return resultat;
					}
				}
			}
		}
		// resultat keeps the last operation iterated even when its name did not match. It is
		// therefore null only when the binding yielded no operation, and only then is the first
		// error used; otherwise the error includes the argument count.
		if (resultat == null)
			throw new WDWSException(MessageFormatter.format(messages[9],operation));
				
		throw new WDWSException(MessageFormatter.format(messages[10],
				operation, String.valueOf(numberOfParams)));
	}

	private final WDObjet buildResult(SoapRequest requete, WsdlMessage returnMessage)
	{
		// Construction de la valeur retournée
		final SoapSerializationEnvelope envelope = requete.getEnvelope();
		
		Object result = null;
		// A primitive body is used as is. Otherwise the response is extracted, and a SOAP fault is
		// raised in the caller's context, leaving result null.
		if(envelope.bodyIn instanceof SoapPrimitive)
		{
			result = envelope.bodyIn;
		}
		else
		{
			// Récupération brute de la réponse du web service
			try
			{
				result = envelope.getResponse();
			}
			catch (SoapFault e)
			{
				WDErreurManager.raiseInContext(WDAppelContexte
						.getContexte(), MessageFormatter
						.format(messages[13], e.getMessage()), "");
			}
		}

		Object entiteRetour = returnMessage.getReturnEntity();
		// An any return type gives a WDVoid named after the message, without reading the response.
		if (entiteRetour == WsdlAnyType.ANY)
			return new WDVoid(returnMessage.getName());

		WDObjet resultat = null;
		if (entiteRetour instanceof WsdlElement)
		{
			final WsdlElement element = (WsdlElement) entiteRetour;

			/* Server retourne une valeur XML */
			XsdNode xsdNode = element.getTypeNode().createXsdNode();

			WDWSEntiteXSD wdObject = new WDWSEntiteXSD(returnMessage.getSchema(), element);

			// An element return is filled from the raw response body and marked initialized only
			// when a response was obtained. Otherwise the entity holds an unfilled node.
			if(result != null)
			{
				xsdNode.fill(envelope.bodyIn);
				wdObject.markInitialized(true);
			}
			wdObject.setNode(xsdNode);

			resultat = wdObject;
		}
		else if (entiteRetour instanceof WsdlNode)
		{
			/* Serveur retourne une valeur SOAP */
			final WsdlNode soapNode = (WsdlNode) entiteRetour;

			final XsdNode xsdNode = soapNode.createXsdNode();
			// On remplit la représentation brute du résultat par les valeurs retournées
			
			if(result != null)
			{
				xsdNode.fill(result);
			}

			// A node that converts to null becomes an empty WDChaine, so callers always receive an
			// object on this path.
			resultat = xsdNode.toWDObjet();
			DebugChecks.assertNull(resultat,messages[12]);
			
			if(resultat==null)
				resultat = new WDChaine();
		}
		else
		{
			// Any other kind of return entity fails the debug check and yields an empty WDChaine.
			DebugChecks.fail(messages[14]);
			resultat = new WDChaine();
		}

		return resultat;
	}

	public final WDChaine getPortName()
	{
		// With no port selected, the name is an empty string.
		return new WDChaine(port != null ? port.getName() : "");
	}

	@Override
	public void razVariable()
	{
		// Only the kept headers are reset; the service, port, address and credentials stay.
		if (headersByName!=null)
		{
			headersByName.clear();
			headersByName = null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur)
	{
		// Only PROP_PORT is stored here; every other integer property is handled by VariableBase.
		if(propriete == EWDPropriete.PROP_PORT)
			portNumber = valeur;
		else
			super.setProp(propriete, valeur);
	}

	// Décodage des chaînes du tableau messages
	private static String decode(char[] chars)
	{
		// Each character is XORed in place with a key chosen by its position modulo 5, and the
		// interned string built from the modified array is returned.
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int index = i % 5;
			int key = 2;
			if (index != 0)
				key = index != 1 ? index != 2 ? index != 3 ? 76 : 93 : 111 : 82;
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String texte)
	{
		// A single-character input has that character XORed with a fixed value before decode
		// applies its positional key; inputs of any other length are returned unchanged.
		char[] chars = texte.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x4c;
		return chars;
	}
}
