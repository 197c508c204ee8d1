package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Mise à jour différée de la bande des ruptures (en-têtes qui restent en haut de la liste).
 */
class StickyUpdateTask implements Runnable
{
	final RepetitionBandLayout band;

	StickyUpdateTask(RepetitionBandLayout band)
	{
		this.band = band;
	}

	@Override
	public void run()
	{
		// État 2 : une mise à jour forcée était demandée.
		boolean force = RepetitionBandLayout.getUpdateState(band) == 2;
		RepetitionBandLayout.setUpdateState(band, 0);
		band.updateStickyHeaders(force);
	}
}
