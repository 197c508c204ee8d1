/*
 * Base node of a tree in which each node knows its parent and keeps child nodes and attached
 * ICalProperty values in MultiMaps keyed by their runtime class. attachChild and addComponent set
 * the back-link (parent or owner) as they insert. getCalendar climbs the parents to the nearest
 * WDICalendar.ICalendar.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class ElementNode
{
	private ElementNode parent                      = null;
	protected final MultiMap<Class<? extends ElementNode>, ElementNode> children  = new MultiMap<Class<? extends ElementNode>, ElementNode>();
	protected final MultiMap<Class<? extends ICalProperty>, ICalProperty> components = new MultiMap<Class<? extends ICalProperty>, ICalProperty>();

	protected ElementNode( ElementNode parent )
	{
		this.parent = parent;
	}

	/**
	 * Returns null when no ancestor is an ICalendar; the node itself is never returned, even if it
	 * is one.
	 */
	public final WDICalendar.ICalendar getCalendar()
	{
		if( parent instanceof WDICalendar.ICalendar )
			return (WDICalendar.ICalendar) parent;

		return parent != null ? parent.getCalendar() : null;
	}

	public ElementNode getParent()
	{
		return parent;
	}

	/**
	 * Returns an empty list when nothing is stored under type, whereas getComponents returns null
	 * in the same case.
	 */
	public <T extends ElementNode> List<T> getChildren( Class<T> type )
	{
		List<ElementNode> list = children.getAll( type );
		if( list == null )
			return Collections.emptyList();

		List<T> result = new ArrayList<T>( list.size() );
		for( ElementNode e : list )
			result.add( type.cast(e) );

		return result;
	}

	public <T extends ElementNode> T getChild( Class<T> type )
	{
		return type.cast( children.get( type ) );
	}

	@SuppressWarnings("unchecked")
	public <T extends ICalProperty> T getComponent( Class<T> type )
	{
		return (T) components.get( type );
	}

	public abstract String getLabel();
	
	/**
	 * Returns null, not an empty list, when no property is stored under type, so callers must
	 * check for null.
	 */
	public <T extends ICalProperty> List<T> getComponents( Class<T> type )
	{
		List<ICalProperty> list = components.getAll( type );
		List<T> result = null;
		if( list != null )
		{
			result = new ArrayList<T>( list.size() );
			for( ICalProperty t : list )
				result.add( type.cast( t ) );

		}

		return result;
	}
	
	public void setParent( ElementNode component )
	{
		parent = component;
	}

	/**
	 * Removes the child only from this map; the child's parent link is left pointing here.
	 */
	public void removeChild( ElementNode child )
	{
		children.remove( child.getClass(), child );
	}

	public void addComponent( ICalProperty component )
	{
		components.add( component.getClass(), component );
		component.setOwner( this );
	}

	/**
	 * The property's owner is not reset on removal.
	 */
	public void removeComponent( ICalProperty component )
	{
		components.remove( component.getClass(), component );
	}

	public void attachChild( ElementNode child )
	{
		children.add( child.getClass(), child );
		child.setParent( this );
	}
}
