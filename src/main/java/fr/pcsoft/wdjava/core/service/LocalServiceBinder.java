package fr.pcsoft.wdjava.core.service;

import android.os.Binder;

/**
 * Lien vers le service local, dans le même processus.
 */
public class LocalServiceBinder extends Binder
{
	private final WDServiceLocal service;

	LocalServiceBinder(WDServiceLocal service)
	{
		this.service = service;
	}

	public WDServiceLocal getService()
	{
		return service;
	}
}
