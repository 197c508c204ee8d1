/*
 * Exception that carries a Facebook error message as its only content.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class FacebookError extends WDCoreException {
	
	public FacebookError(String exceptionMsg) {
		super(exceptionMsg);
	}
	

}
