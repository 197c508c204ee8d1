/*
 * Exposes the header of an HTTP response as an array property of WDChaine strings that cannot be
 * modified through it.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Propriété publique Entete de la réponse HTTP
 * 
 */
class ResponseHeaderProperty extends WDJNIArrayProperty
{
	private final WDHTTPReponse response;
	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	protected int getArrayPropertyId()
	{
		// Each call looks up the index of PROP_ENTETE on the wrapped response instead of storing
		// it.
		return response.getPropertyIndex(EWDPropriete.PROP_ENTETE);
	}	
	@Override
	public Class getElementClass()
	{
		return WDChaine.class;
	}		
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
	 * @param response la réponse HTTP
	 */
	ResponseHeaderProperty(final WDHTTPReponse response)
	{
		super(response);
		// Kept here because getArrayPropertyId needs the response.
		this.response=response;
	}
}
