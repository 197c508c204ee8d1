package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

final class ContextReleaser extends LauncherCallbacks {
	@Override
	public void onFinish() {
		// Parcours du plus récent au plus ancien contexte
		synchronized (WDHF_Contexte.contextes) {
			if (!WDHF_Contexte.contextes.isEmpty()) {
				for(int i=WDHF_Contexte.contextes.size()-1;i>=0;--i) {
					WDHF_Contexte.contextes.get(i).close();
				}
			}
		}
	}
}
