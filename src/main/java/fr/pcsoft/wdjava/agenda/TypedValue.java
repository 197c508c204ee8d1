package fr.pcsoft.wdjava.agenda;

/**
 * An abstract class for a typed value, parametrized by a Java type.
 * 
 * @param <T>  The value type
 */
abstract class TypedValue<T> extends ICalProperty<T>
{
	protected T value; 
	
	public T getValue()
	{
		return value;
	}
	
	protected TypedValue( String value, ICalParameters params )
	{
		super();
		parameters = params;
		setValue( getValueFactory().parse( value ) );
	}
	
	@Override
	public String formatValue()
	{
		return getValueFactory().format( getValue() );
	}
	
	public TypedValue()
	{
		super();
		setValue( createDefaultValue() );
	}
	
	protected abstract T createDefaultValue();
	
	public void setValue( T value )
	{
		this.value = value;
	}
	
}
