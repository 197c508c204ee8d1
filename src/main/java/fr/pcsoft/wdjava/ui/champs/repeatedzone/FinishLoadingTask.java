/*
 * Finishes a zone's loading once a timeout fires, by reaching the zone through the timeout task
 * and calling onFinishLoading only when that is still meaningful.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class FinishLoadingTask implements Runnable {
    final LoadingTimeoutTask timeoutTask;

    @Override
    public void run() {
        // The zone may have been released, or loading may have ended, between posting this task
        // and running it, so both are checked before finishing.
        if (!this.timeoutTask.zone.isReleased() && this.timeoutTask.zone.loadingState.isLoadingState()) {
            this.timeoutTask.zone.onFinishLoading();
        }
    }

    FinishLoadingTask(LoadingTimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }
}
