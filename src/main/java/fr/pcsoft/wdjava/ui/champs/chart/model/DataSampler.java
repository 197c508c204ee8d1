package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Échantillonneur des valeurs d'une série, libéré avec elle.
 */
public interface DataSampler
{
	void release();
}
