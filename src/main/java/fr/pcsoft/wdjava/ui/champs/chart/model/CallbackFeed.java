/*
 * Fills a chart series from a callback that is called repeatedly, each returned value becoming one
 * data point, until it returns null or a false boolean. initParcours takes the chart from args[0]
 * and resolves the callback from the name in args[1]. fillSeries then calls the callback, and
 * releaseParcours releases the callback and drops both references.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

/**
 * <p>Parcours de callback pour alimenter le graphique.</p>
 */
public class CallbackFeed extends ParcoursFeed {
	/**
	 * Le champs graphique
	 */
	private WDChampGraphe chart;
	
	/**
	 * La callback utilisée pour charger les données
	 */
	private WDCallback callback;


	/**
	 * Constructeur
	 * @param p_objets les paramètres d'origine
	 */
	CallbackFeed(WDObjet...p_objets) {
		super(p_objets);
	}


	@Override
	public int getType() {
		return 1;
	}


	@Override
	public AxisType getAxisType() {
		return null;
	}


	@Override
	protected WDObjet getValue() {
		return null;
	}

	@Override
	protected void fillSeries(ChartDataSource p_data) {
		if(callback!=null) {
			int num;
			int cp = 1;
			// The array is sized to the callback's own parameter count: slot 0 gets the chart
			// name, slot 1 the one-based series index (or -1 when p_data is not a WDChartSeries),
			// and slot 2 the call counter.
			WDObjet[] args = new WDObjet[num = callback.getParamCount()];
			if(num>0) args[0] = new WDChaine(chart.getName());
			if(num>1) {
				if(p_data instanceof WDChartSeries)
					args[1] = new WDEntier4(DataConversions.toOneBased(chart.getModel().indexOfSeries((WDChartSeries)p_data)));
				else
					args[1] = new WDEntier4(-1);
			}
			boolean feed = true;
			do {
				// The counter starts at 1 and grows by one per call, for example 1, 2, 3 over
				// three calls.
				if(num>2) args[2] = new WDEntier4(cp++);
				WDObjet value = callback.execute(args);
				if(value!=null) {
					// A non-boolean value is added, and so is a true boolean; only a false boolean
					// or null ends the loop.
					if(value.checkType(WDBooleen.class)==null || value.getBoolean())
						p_data.add(value, true);
					else feed = false;
				}
				else feed = false;
			}
			while(feed);
		}
	}

	@Override
	public void releaseParcours() {
		super.releaseParcours();
		chart = null;
		if(callback!=null) {
			callback.release();
			callback = null;
		}
	}

	@Override
	public final void initParcours() {
		chart = (WDChampGraphe) args[0];
		// With fewer than two arguments, an empty name is resolved.
		callback = WDCallback.resolve((args==null || args.length<2)? "" : args[1].getString(), -1,null,true);
	}

	@Override
	public String getLabel() {
		return callback!=null? callback.getName():"";
	}

}
