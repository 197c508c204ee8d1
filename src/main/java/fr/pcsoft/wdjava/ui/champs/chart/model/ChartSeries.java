package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorValue;

import java.util.ArrayList;

/**
 * Classe qui représente une série de valeur pour la représentation graphique d'un champ de type Chart.
 */
public class ChartSeries extends ArrayList<ChartValue> implements ChartDataSource {
	private ChartDataModel owner = null;
	private SeriesAxis axis = null;
	private ParcoursFeed binder = null;
	private ArrayList<ColorValue> extraValues = null;
	private boolean updateBeforeDrawing = false;


 	@Override
	public boolean isContainDecimalValues() {
		return false;
	}

	@Override
	public boolean isOnSecondaryAxis() {
		return false;
	}

	@Override
	public double getMinValue() {
 		return 0;
	}

	@Override
	public double getMaxValue() {
		return owner.getMaxValueCount() - 1;
	}

	@Override
	public double getValueAt(int position) {
		return position;
	}

	@Override
	public void add(WDObjet value, boolean useNumericValue) {
 		ChartValue chartValue = null;
  		if (useNumericValue && owner.getOptions().hasFlag100000000()) {
			chartValue = new ChartValue();
			chartValue.setValue(value);
		}
		add(chartValue != null ? chartValue : new ChartValue(value.getString()));
	}

	@Override
	public SeriesAxis getAxis() {
		return axis;
	}

	@Override
	public int getNbValues() {
		return size();
	}

	@Override
	public void clearData() {
		clear();
	}

	@Override
	public final boolean isUpdateDataBeforeDrawing() {
		return updateBeforeDrawing;
	}

	@Override
	public final void setUpdateDataBeforeDrawing(boolean p_updateDataBeforeDrawing) {
		updateBeforeDrawing = p_updateDataBeforeDrawing;
	}

	/**
	 * Methode permettant de créer une série de valeur en précisant le nom de chaque valeur de la série grâce à un tableau de chaine de caractères
	 */
	public ChartSeries(ChartDataModel p_owner,String ...p_values) {
		super();
		owner = p_owner;
		setValues(p_values);
	}

	/**
	 * Methode permettant de créer une série de valeur en précisant un parcours associé à la série
	 *
	 * @param p_owner Model des données du chart
	 * @param p_binder parcours associé à la série
	 */
	public ChartSeries(ChartDataModel p_owner,ParcoursFeed p_binder,boolean p_updateDataBeforeDrawing) {
		super();
		binder = p_binder;
		owner = p_owner;
		updateBeforeDrawing = p_updateDataBeforeDrawing;
	}

	/**
	 * Methode permettant de modifier les valeur de la série en utilisant un tableau de chaine de caractères.
	 */
	public final void setValues(String[] p_values) {
  		if(binder != null) {
			binder.releaseParcours();
			binder = null;
		}
		clear();
		for(String value : p_values) {
			add(new ChartValue(value));
		}
		owner.fireDataChanged();
	}

	/**
	 * Methode permettant de modifier une valeur d'une série.
	 */
	public final void setValueAt(int index,WDObjet p_value) {
		while(index >= getNbValues()) {
			add(new ChartValue());
		}
		ChartSettings chartSettings = owner.getOptions();
		ChartValue chartValue = get(index);

		if(chartSettings.hasFlag100000000()) {
			chartValue.setValue(p_value);

			if(axis != null && chartValue.getAxisType() != axis.getValueType()) {
				axis.updateValueType(chartSettings);
			}
		}
		else {
			chartValue.setText(p_value.getString());
		}
	}

	/**
	 * Methode permettant de modifier le parcours contenant les valeurs à utiliser pour une série.
	 */
	@Override
	public void setBinder(ParcoursFeed p_binder) {
		if(binder != null) {
			binder.releaseParcours();
		}
		clearData();
		binder = p_binder;
		owner.fireDataChanged();
	}


	@Override
	public ParcoursFeed getBinder() {
		return binder;
	}


	@Override
	public void setAxis(SeriesAxis p_axis) {
		axis = p_axis;
	}

	@Override
	public void release() {
		clear();
		if(binder != null) {
			binder.releaseParcours();
			binder = null;
		}
		owner = null;
	}

	public long getNumericValueAt(int index) {
		return index >= 0 && index < size() ? get(index).getNumericValue() : 0;
	}

	public final void setExtraValue(int index,ColorValue extraValue) {
		while(index >= getNbValues()) {
			add(new ChartValue(""));
		}
		if(extraValues == null) {
			extraValues = new ArrayList<>(getNbValues());
		}
		int count = extraValues != null ? extraValues.size() : 0;
		while(index >= count) {
			extraValues.add(null);
			count++;
		}
		extraValues.set(index,extraValue);
	}

	public final ColorValue getExtraValue(int index) {
		int count = extraValues != null ? extraValues.size() : 0;
		return index >= 0 && index < count ? extraValues.get(index) : null;
	}

	public final long getMaxNumericValue() {
		if(size() == 0) {
			return 0;
		}
		long maxValue = Long.MIN_VALUE;
		for(ChartValue chartValue : this) {
			long curValue = chartValue.getNumericValue();
			if(curValue > maxValue) {
				maxValue = curValue;
			}
		}
		return maxValue;
	}

	public final long getMinNumericValue() {
		if(size() == 0) {
			return 0;
		}
		long minValue = Long.MAX_VALUE;
		for(ChartValue chartValue : this) {
			long curValue = chartValue.getNumericValue();
			if(curValue < minValue) {
				minValue = curValue;
			}
		}
		return minValue;
	}
}
