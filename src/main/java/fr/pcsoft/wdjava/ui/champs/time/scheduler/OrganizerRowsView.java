package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;

/**
 * The rows column of the agenda (organizer mode): the agenda has no resources, so the column is as wide as the
 * resource header (none) and scrolls the grid when flung.
 */
final class OrganizerRowsView extends FlingSurface {

	OrganizerRowsView(PlanningLayout planningLayout, Context context) {
		super(planningLayout, context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(planningLayout.resourceHeaderWidth, MeasureSpec.getSize(heightMeasureSpec));
	}
}
