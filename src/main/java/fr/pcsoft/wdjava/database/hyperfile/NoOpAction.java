/*
 * Action whose execute does nothing and always returns 0.
 */
package fr.pcsoft.wdjava.database.hyperfile;

final class NoOpAction extends HfAction {

	public NoOpAction(int pi_code,String pi_label) {
		super(pi_code,pi_label);
	}

	@Override
	public int execute() {
		return 0;
	}
	
}
