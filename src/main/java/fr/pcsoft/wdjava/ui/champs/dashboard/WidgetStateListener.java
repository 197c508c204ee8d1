/*
 * Callbacks for widget selection, deletion and visibility change, and for a change of the layout
 * as a whole.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface WidgetStateListener
{
	void onWidgetSelected(DashboardWidget p_widget);

	void onWidgetDeleted(DashboardWidget p_widget);

	void onWidgetVisibilityChanged(DashboardWidget p_widget, boolean p_visible);

	void onLayoutChanged();
}
