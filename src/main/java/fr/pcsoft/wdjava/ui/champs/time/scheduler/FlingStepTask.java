package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * One step of a fling: scrolls the grid to where the surface's scroller has got to, and posts the next step while
 * the fling lasts.
 */
final class FlingStepTask implements Runnable {

	private final FlingSurface surface;

	FlingStepTask(FlingSurface surface) {
		this.surface = surface;
	}

	@Override
	public void run() {
		surface.continueScroll(surface.planningLayout.grid.getScrollOffset());
	}
}
