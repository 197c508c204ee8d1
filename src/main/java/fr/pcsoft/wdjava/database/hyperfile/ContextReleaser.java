/*
 * At finish, closes every registered WDHF_Contexte, from last to first, while holding the lock on
 * the shared INSTANCES list.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

final class ContextReleaser extends LauncherCallbacks {
	@Override
	public void onFinish() {
		// Parcours du plus récent au plus ancien contexte
		synchronized (WDHF_Contexte.INSTANCES) {
			if (!WDHF_Contexte.INSTANCES.isEmpty()) {
				for(int i=WDHF_Contexte.INSTANCES.size()-1;i>=0;--i) {
					WDHF_Contexte.INSTANCES.get(i).close();
				}
			}
		}
	}
}
