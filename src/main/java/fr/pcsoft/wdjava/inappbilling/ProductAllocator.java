/*
 * Factory behind WDIABProduct.CREATOR that returns a new, empty product on each call.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class ProductAllocator implements ObjectCreator<WDIABProduct>
{
	@Override
	public WDIABProduct create()
	{
		return new WDIABProduct();
	}
}
