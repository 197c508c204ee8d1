package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Task that ends the drag of an appointment once the finger is lifted (endDrag moves it and refreshes the
 * view), unless the field has been released.
 */
class DeferredRefreshTask implements Runnable {

	/**
	 * Owning view that triggered this deferred update.
	 */
	final SchedulerView view;

	/**
	 * @param view the scheduler view to refresh.
	 */
	DeferredRefreshTask(SchedulerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if(view.mContainer.planning.agenda.isReleased()) {
			return;
		}
		view.endDrag();
	}
}
