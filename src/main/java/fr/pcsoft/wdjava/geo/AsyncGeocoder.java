package fr.pcsoft.wdjava.geo;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Géocodage d'une adresse hors du thread principal : la procédure reçoit, dans le thread principal, le tableau des
 * adresses trouvées (vide quand rien n'est trouvé ou que le géocodage échoue).
 */
final class AsyncGeocoder
{
	private final String adresse;
	private final int maxElements;

	AsyncGeocoder(String adresse, int maxElements)
	{
		this.adresse = adresse;
		this.maxElements = maxElements;
	}

	void start(final WDCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final List<WDAdresse> trouvees = new ArrayList<WDAdresse>();
				try
				{
					for(Address a : GeoUtils.geocodeList(adresse, maxElements))
						trouvees.add(new WDAdresse(a));
				}
				catch(GeoException e)
				{
					// rien de trouvé : un tableau vide
				}
				if(callback != null)
					UiThread.getMainHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.execute(new WDTableauSimple(trouvees, new WDAdresseAllocateur()));
						}
					});
			}
		}).start();
	}
}
