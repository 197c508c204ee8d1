package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a content line: each name (null for a value given without a name) with its values, in order.
 */
class ICalParameters
{
	private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

	public void add( String name, String value )
	{
		String key = name != null ? name.toUpperCase() : null;
		List<String> list = values.get( key );
		if( list == null )
		{
			list = new ArrayList<String>();
			values.put( key, list );
		}
		list.add( value );
	}

	public String getFirst( String name )
	{
		List<String> list = values.get( name != null ? name.toUpperCase() : null );
		return list != null && !list.isEmpty() ? list.get( 0 ) : null;
	}

	public List<String> get( String name )
	{
		return values.get( name != null ? name.toUpperCase() : null );
	}

	/** @return the names, in the order they were first given */
	public java.util.Set<String> names()
	{
		return values.keySet();
	}
}
