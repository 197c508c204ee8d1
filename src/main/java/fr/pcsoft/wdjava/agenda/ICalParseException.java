package fr.pcsoft.wdjava.agenda;

import java.io.IOException;

/**
 * A content line that has no name or no value (no colon).
 */
class ICalParseException extends IOException
{
	private final String line;
	private final int lineNumber;

	ICalParseException( String line, int lineNumber )
	{
		super( lineNumber + ": " + line );
		this.line = line;
		this.lineNumber = lineNumber;
	}

	public String getLine()
	{
		return line;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}
}
