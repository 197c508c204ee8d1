/*
 * Contract for a chart series' data: value count, min, max and per-position values, adding,
 * clearing and releasing data, plus the ParcoursFeed binder and SeriesAxis tied to it.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;

public interface ChartDataSource {


	boolean isContainDecimalValues();

	boolean isOnSecondaryAxis();

	double getMinValue();

	double getMaxValue();

	double getValueAt(int position);

	int getNbValues();

	void add(WDObjet value,boolean useNumericValue);

	void clearData();

	void release();

	void setBinder(ParcoursFeed parcoursFeed);

	ParcoursFeed getBinder();

	boolean isUpdateDataBeforeDrawing();

	void setUpdateDataBeforeDrawing(boolean p_updateDataBeforeDrawing);

	void setAxis(SeriesAxis p_axis);

	SeriesAxis getAxis();

}
