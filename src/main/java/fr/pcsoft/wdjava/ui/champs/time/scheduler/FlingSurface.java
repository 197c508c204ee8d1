package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Base view class that handles fling (touch scroll) gestures.
 */
abstract class FlingSurface extends View {

	/**
	 * Layout that owns this view.
	 */
	final PlanningLayout planningLayout;

	/**
	 * OverScroller instance for computing fling animations.
	 */
	private OverScroller scroller;

	/**
	 * GestureDetector that intercepts scroll/fling gestures.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Runnable used as an animation loop during fling scrolling.
	 */
	private Runnable scrollRunnable = null;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ***** -- Gestion des pcode utilisateur-- ***** //
		planningLayout.agenda.onTouch(this, event);
		return gestureDetector.onTouchEvent(event);
	}

	void continueScroll(int deltaY) {
		if(scroller.computeScrollOffset()) {
			deltaY = scroller.getCurrY();
			if(scrollRunnable == null) {
				scrollRunnable = new FlingStepTask(this);
			}
			UiThread.getMainHandler().postDelayed(scrollRunnable, 30L);
		}
		planningLayout.grid.setScrollOffset(deltaY);
	}

	/**
	 * @param wdChampAgenda the parent layout managing the grid
	 * @param context the Android context for this view
	 */

	public FlingSurface(PlanningLayout wdChampAgenda, Context context) {
		super(context);

		planningLayout = wdChampAgenda;
		scroller = new OverScroller(context);
		gestureDetector = new GestureDetector(context, new FlingScrollListener(this, wdChampAgenda));
	}

	public void releaseResources() {
		scroller = null;
		gestureDetector = null;
		scrollRunnable = null;
	}

	OverScroller getScroller() {
		return scroller;
	}

	/**
	 * One step of a fling: scrolls the grid to where the surface's scroller has got to, and posts the next step
	 * while the fling lasts.
	 */
	static final class FlingStepTask implements Runnable {

		private final FlingSurface surface;

		FlingStepTask(FlingSurface surface) {
			this.surface = surface;
		}

		@Override
		public void run() {
			surface.continueScroll(surface.planningLayout.grid.getScrollOffset());
		}
	}
}
