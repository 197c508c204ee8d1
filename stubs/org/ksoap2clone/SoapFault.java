// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): the fault a SOAP service answered with.
package org.ksoap2clone;

public class SoapFault extends Exception
{
	/**
	 * @param faultCode   The code of the fault, as the service gave it (may be null).
	 * @param faultString The text the service gave for the fault; the code stands for it when there is none.
	 */
	public SoapFault(String faultCode, String faultString)
	{
		super(faultString != null ? faultString : faultCode);
	}
}
