/*
 * Base for schema entities that hold repeated elements; WDWSEntiteXSD.setValeur hands a whole
 * collection value to setCollection instead of to the node.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement;

abstract class WDWSEntiteXSDCollection extends WDWSEntiteXSD implements IWDCollection
{

	WDWSEntiteXSDCollection( WsdlDocument document, WsdlElement element )
	{
		super( document, element );
	}

	public abstract void setCollection( IWDCollection c );

}
