package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Callbacks that controls hand to their context (procedures named by the window's code): the context keeps them
 * until it is released, and frees them then.
 */
public class CallbackRegistry
{
	private final List<WDCallback> callbacks = new ArrayList<WDCallback>();

	public void register(WDCallback callback)
	{
		if(callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	void release()
	{
		for(WDCallback callback : callbacks)
			callback.clear();
		callbacks.clear();
	}
}
