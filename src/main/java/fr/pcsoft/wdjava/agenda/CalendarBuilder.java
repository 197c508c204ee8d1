package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the calendars of a stream from its content lines: a calendar, the components opened in it and their properties.
 */
final class CalendarBuilder
{
	ICalVersion version = null;
	WDICalendar.ICalendar currentComponent = null;
	final List<WDICalendar.ICalendar> completeComponents = new LinkedList<WDICalendar.ICalendar>();
	private ElementNode currentElement = null;
	private String skipped = null;
	private ElementNode skippedFrom = null;

	/**
	 * Opens a component: a calendar, or a component of the current calendar; one of another class is skipped up to its end.
	 */
	void startComponent( String name )
	{
		Class<? extends ElementNode> cls = WDICalendar.getComponentClass( name );
		RecordCreator<? extends ElementNode> creator = cls != null ? WDICalendar.getRecordCreator( cls ) : null;
		if( creator == null )
		{
			if( skipped == null )
			{
				skipped = name;
				skippedFrom = currentElement;
			}
			currentElement = null;
			return;
		}
		ElementNode element = creator.create();
		if( element instanceof WDICalendar.ICalendar )
		{
			currentComponent = (WDICalendar.ICalendar) element;
			completeComponents.add( currentComponent );
		}
		else if( currentComponent != null )
		{
			currentComponent.attachChild( element );
		}
		else
		{
			return;
		}
		currentElement = element;
	}

	/**
	 * Closes a component: after a skipped one, the properties go again to the component it was in.
	 */
	void endComponent( String name )
	{
		if( name.equalsIgnoreCase( skipped ) )
		{
			skipped = null;
			currentElement = skippedFrom;
		}
	}

	void addAttendee( String value )
	{
		if( currentElement != null )
		{
			currentElement.addComponent( new WDICalendar.Attendee( value, null ) );
		}
	}

	/**
	 * Adds a property to the component opened last; a property of an unknown name is skipped.
	 */
	void addProperty( String name, String value, ICalParameters parameters )
	{
		Class<? extends ICalProperty> cls = WDICalendar.getPropertyClass( name );
		PropertyCreator<? extends ICalProperty> creator = cls != null ? WDICalendar.getPropertyCreator( cls ) : null;
		if( creator != null && currentElement != null )
		{
			currentElement.addComponent( creator.create( value, parameters ) );
		}
	}
}
