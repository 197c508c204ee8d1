/*
 * Exposes the header of an HTTP request as an array property whose elements are WDChaine strings
 * and which cannot be modified through it.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Propriété publique Entete de la requête HTTP
 * 
 */
class RequestHeaderProperty extends WDJNIArrayProperty
{
	private final WDHTTPRequete	request;
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	protected int getArrayPropertyId()
	{
		// The array identifier is not cached; each call asks the wrapped request for the index of
		// PROP_ENTETE.
		return request.getPropertyIndex(EWDPropriete.PROP_ENTETE);
        }
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public Class getElementClass()
	{
	    return WDChaine.class;
	}	
	/**
	 * {@inheritDoc}
	 */
	@Override
  public int getElementType()
	{
	    return WDChaine.getTypeCode();
	}
	/**
	 * {@inheritDoc}
	 */	
	@Override
	protected boolean isModifiable()
	{
        return false;
	}			
	/**
	 * Constructeur 
	 * @param request l'objet 
	 */
	RequestHeaderProperty(WDHTTPRequete request)
	{
		super(request);
		// The request is kept both by the superclass and here, since getArrayPropertyId needs it.
		this.request=request;
	}
}
