package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

/**
 * Task Générique.
 * @param <T> Type de donnée à mettre à jour.
 *
 */
public abstract class ValueTask<T> implements Runnable, Callable<T> {
	/**
	 * Résultat
	 */
	private T m_result=null;
	/**
	 * Erreur dans execution
	 */
	private Exception error=null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			setResult(call());
		}
		catch (Exception e) {
			error=e;
		}
	}
	/**
	 * Positionne le résultat de l'exécution.
	 * @param pResult Le résultat à positionner.
	 */
	private final void setResult(T pResult) {
		m_result=pResult;
	}
	/**
	 * Retourne le résultat de l'exécution, ou lève l'erreur survenue.
	 * @return L'objet après exécution.
	 * @throws Exception
	 */
	public final T getResult() throws Exception {
		if (error!=null) {
			throw error;
		}
		return m_result;
	}


}
