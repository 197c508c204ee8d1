/*
 * List of route points together with the error, if any; success means no error is stored.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import java.util.LinkedList;

class RouteResult extends LinkedList {
	private Exception error = null;

	public final void setError(Exception err) {
		error = err;
	}
	
	public final Exception getError() {
		return error;		
	}
	
	public final boolean isSuccess() {
		return error==null;
	}
}
