package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Tâche déclenchant le chargement des données lorsque la dernière cellule visible ne remplit pas la liste.
 */
public final class LoadingCheckRunnable implements Runnable {
    //region Champs privés
	private final WDZoneRepetee zone;
	//endregion

	//region Constructeur
    protected LoadingCheckRunnable(final WDZoneRepetee pZI) {
		zone = pZI;
	}
	//endregion
	
	//region Interface Runnable
	@Override
	public void run() {
        if (zone.loadingState == LoadingState.IDLE && zone.getBottomLastVisibleCell() < zone.getListView().getHeight())
            zone.setLoadingState(LoadingState.LOADING);
	}
	//endregion

    //region Planification sur le thread principal
    public final void cancelLoadingCheck() {
        UiThread.getMainHandler().removeCallbacks(this);
    }

    public final void scheduleLoadingCheck() {
        UiThread.getMainHandler().post(this);
    }
    //endregion
}
