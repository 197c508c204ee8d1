package fr.pcsoft.wdjava.ui.champs.camera;

class RestartFluxTask implements Runnable {
    final WindowAnchorCallback anchorCallback;

    /**
     * Redémarrage du flux dans un thread UI
     */
    RestartFluxTask(WindowAnchorCallback anchorCallback) {
        this.anchorCallback = anchorCallback;
    }

    @Override
    public void run() {
        // On redémarre le flux vidéo
        final WDChampCamera owner = anchorCallback.holderCallback.surfaceView.owner;
        owner.demarrerFlux();

        // Cleared only after demarrerFlux, so surfaceChanged calls that arrive during the restart
        // are ignored. Clearing it allows the next start.
        anchorCallback.holderCallback.busy = false;
    }
}
