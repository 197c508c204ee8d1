/*
 * Serializes an element tree to a Writer. For each element it writes the begin line, then each
 * property, then each child recursively, then the end line. Every line passes through writeLine,
 * which adds the parameters and the value and folds the line.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes a component, its properties and the components in it as content lines: each line ends with CRLF and is folded
 * at 75 characters, the parser's block lines open and close each component.
 */
final class ICalendarWriter implements Closeable, Flushable
{
	private static final int LINE_LENGTH = 75;
	private final Writer out;

	ICalendarWriter( Writer out )
	{
		this.out = out;
	}

	public void write( ElementNode element ) throws IOException
	{
		writeLine( ContentLineParser.blockStart(), null, element.getLabel() );
		for( ICalProperty property : element.components.list() )
		{
			writeLine( property.getTagName(), property.getParameters(), property.formatValue() );
		}
		// Children are written only after all properties, so a component's own lines come before
		// any nested component.
		for( ElementNode child : element.children.list() )
		{
			write( child );
		}
		writeLine( ContentLineParser.blockEnd(), null, element.getLabel() );
	}

	private void writeLine( String name, ICalParameters parameters, String value ) throws IOException
	{
		StringBuilder line = new StringBuilder( name );
		if( parameters != null )
		{
			for( String key : parameters.names() )
			{
				line.append( ';' );
				if( key != null )
				{
					line.append( key ).append( '=' );
				}
				List<String> values = parameters.get( key );
				for( int i = 0; i < values.size(); i++ )
				{
					String v = values.get( i );
					// A value holding a colon, semicolon or comma is quoted, because those
					// characters separate the parts of a content line.
					boolean quote = v.indexOf( ':' ) >= 0 || v.indexOf( ';' ) >= 0 || v.indexOf( ',' ) >= 0;
					line.append( i > 0 ? "," : "" ).append( quote ? "\"" + v + "\"" : v );
				}
			}
		}
		// A null value gives an empty value after the colon.
		line.append( ':' ).append( value != null ? value : "" );
		int start = 0;
		do
		{
			// The first piece takes 75 characters. Later pieces take 74, since their leading space
			// brings them to 75. For example, a 160-character line gives pieces of 75, 74 and 11.
			int end = Math.min( line.length(), start + ( start == 0 ? LINE_LENGTH : LINE_LENGTH - 1 ) );
			out.write( ( start > 0 ? " " : "" ) + line.substring( start, end ) + "\r\n" );
			start = end;
		}
		while( start < line.length() );
	}

	@Override
	public void flush() throws IOException
	{
		out.flush();
	}

	@Override
	public void close() throws IOException
	{
		out.close();
	}

	@Override
	public String toString()
	{
		// Returns the underlying writer's text, so with a StringWriter it gives everything written
		// so far.
		return out.toString();
	}
}
