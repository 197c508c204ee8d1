package fr.pcsoft.wdjava.ui.champs.layout;

/**
 * Mise en page des cellules d'une disposition, demandée pour plus tard.
 */
class LayoutRunnable implements Runnable
{
	final WDChampDisposition disposition;

	LayoutRunnable(WDChampDisposition disposition)
	{
		this.disposition = disposition;
	}

	@Override
	public void run()
	{
		disposition.doLayout();
	}
}
