/*
 * Callbacks for a widget being added to, removed from, resized in or moved within a dashboard.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface DashboardListener
{
	void onWidgetAdded(DashboardWidget p_widget);

	void onWidgetRemoved(DashboardWidget p_widget);

	void onWidgetResized(DashboardWidget p_widget);

	void onWidgetMoved(DashboardWidget p_widget);
}
