/*
 * Builds ProductId properties through the PropertyCreator interface, either empty or from a value
 * text and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class ProductIdCreator implements PropertyCreator<WDICalendar.ProductId>
{
	@Override
	public WDICalendar.ProductId create()
	{
		return new WDICalendar.ProductId();
	}

	@Override
	public WDICalendar.ProductId create( String value, ICalParameters parameters )
	{
		return new WDICalendar.ProductId( value, parameters );
	}
}
