package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * The callbacks registered in a context (procedures that a control calls back), each held once.
 */
public final class CallbackRegistry
{
	private final List<WDCallback> callbacks = new ArrayList<WDCallback>();

	public void register(WDCallback callback)
	{
		if(callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}
}
