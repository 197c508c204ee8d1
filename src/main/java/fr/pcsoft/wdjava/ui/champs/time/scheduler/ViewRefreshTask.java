package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Task that refreshes the previous and next views,
 * unless the field has been released.
 */
class ViewRefreshTask implements Runnable {

	/**
	 * Adapter that owns these views.
	 */
	final PeriodPagerAdapter adapter;

	/**
	 * Previous period view.
	 */
	final TimeGridLayout previousView;

	/**
	 * Next period view.
	 */
	final TimeGridLayout nextView;

	ViewRefreshTask(PeriodPagerAdapter adapter, TimeGridLayout previousView, TimeGridLayout nextView) {
		this.adapter = adapter;
		this.previousView = previousView;
		this.nextView = nextView;
	}

	@Override
	public void run() {
		if(adapter.layout.agenda.isReleased()) {
			return;
		}
		previousView.invalidateAll();
		nextView.invalidateAll();
	}
}
