/*
 * Pairs a product with the callback to run for it. clearCallback clears the callback, if one is
 * still held, and then drops both references, so both getters return null afterward.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;

final class ProductCallbackHolder
{
	private WDIABProduct product;
	private WDCallback callback;
	
	final void clearCallback()
	{
		if(callback!=null)
		{
			callback.clear();
			callback= null;
		}
		
		product= null;
	}
	
	ProductCallbackHolder(WDIABProduct product,WDCallback callback)
	{
		this.product= product;
		this.callback= callback;
	}

	final WDCallback getCallback()
	{
		return callback;
	}

	final WDIABProduct getProduct()
	{
		return product;
	}
}
