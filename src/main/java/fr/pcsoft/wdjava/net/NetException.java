/*
 * Network error carrying an optional numeric code, returned by getErrorCode.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Exception levee par les fonctions des reseaux.
 */
public class NetException extends WDCoreException {
	
	
	/**
	 * Stays 0 unless the (int, String) constructor sets it.
	 */
	private int errorCode = 0;
	
	
	public NetException(String desc) {
		super(desc);
	}
	
	public NetException(int nError,String desc) {
		super(desc);
		this.errorCode = nError;
	}

	public NetException(String source,String detail) {
		super(source,detail);
	}
	
	@Override
	public final int getErrorCode() {
		return errorCode;
	}	
	
}
