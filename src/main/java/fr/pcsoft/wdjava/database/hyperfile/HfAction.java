/*
 * Base action holding a code and label, which only the constructor sets; subclasses supply
 * execute, and release does nothing by default.
 */
package fr.pcsoft.wdjava.database.hyperfile;

abstract class HfAction {
	private int code = 0;
	private String label = null;
	
	public HfAction(int pi_code,String pi_label) {
		code = pi_code;
		label = pi_label;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final int getCode() {
		return code;
	}
	public abstract int execute();
	public void release() {
	}
}
