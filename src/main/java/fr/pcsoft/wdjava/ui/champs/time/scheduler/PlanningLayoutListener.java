package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.ViewTreeObserver;

/**
 * Notifies the planning layout once a global layout pass has completed,
 * then unregisters itself.
 */
class PlanningLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Parent layout.
	 */
	final PlanningLayout planningLayout;

	/**
	 * @param planningLayout the layout to notify.
	 */
	PlanningLayoutListener(PlanningLayout planningLayout) {
		this.planningLayout = planningLayout;
	}

	@Override
	public void onGlobalLayout() {
		planningLayout.updateResourceHeight();
		planningLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
