/*
 * Reads content lines one at a time and splits each one into a name, an optional parameter list
 * and a raw value. The escape rules depend on the ICalVersion seen so far. parseLine keeps a stack
 * of open block names. A line whose name matches strings[0], and whose value ICalVersion.get
 * recognises, is only honoured when it sits directly inside a single open block named strings[4].
 * Such a line updates version and is consumed rather than returned. Parameter splitting, quoting
 * and '^' escapes all behave differently under V1_0 than under later versions.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.ContinuationLineReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

final class ContentLineParser extends ContinuationLineReader
{
	/**
	 * Each entry comes from the XOR routine below. Entries 1 and 2 are matched against block
	 * opening and closing names (see blockStart and blockEnd), entry 3 is appended for an n
	 * escape, and entries 0 and 4 drive version detection.
	 */
	private static final String[] strings = new String[]{decryptChars(toKeyChars("")),
			decryptChars(toKeyChars("")),
			decryptChars(toKeyChars("")),
			decryptChars(toKeyChars("")),
			decryptChars(toKeyChars(""))};
	/**
	 * Stays null until a recognised version line is read; while it is null, every non-V1_0 rule
	 * applies.
	 */
	private ICalVersion version      = null;
	/**
	 * Upper-cased values of the blocks opened so far, with the innermost last.
	 */
	private final List<String> blockStack = new ArrayList<String>();
	
	public final ICalVersion getVersion()
	{
		return version;
	}
	
	public ContentLineParser( Reader in )
	{
		super( in );
	}

	/**
	 * Fills options and returns true, returns false at end of input, and throws ICalParseException
	 * when the line has no name or no unquoted ':'. Example for a non-V1_0 line X;A=b,c:v: ';'
	 * ends the name X, '=' makes A the current parameter, ',' adds (A,b) and keeps A current, and
	 * ':' adds (A,c) and takes v as the value.
	 */
	public boolean parseLine( ContentLine options ) throws IOException, ICalParseException
	{
		String line = readNonEmptyLine();
		if( line == null )
			return false;

		StringBuilder buffer = new StringBuilder();
		int len = line.length();

		String name = null;
		ICalParameters params = null;
		String curParamName = null;

		// Holds a pending escape character, either '\\' or '^'. The next character is read against
		// it, and then it is cleared.
		char last = '\0';
		boolean inquotes = false;
		String value = null;

		for( int i = 0; i < len; i++ )
		{
			char ch = line.charAt(i);
			if( last != '\0' )
			{
				if( last == '\\' )
				{
					if( ch == '\\' )
					{
						buffer.append(ch);
					}
					else 
					{
						if( ch == 'n' || ch == 'N' )
						{
							buffer.append(strings[3]);
						}
						else 
						{
							// Outside V1_0 an escaped quote becomes a literal quote; in V1_0 it
							// reaches the last branch and keeps its backslash.
							if( ch == '"' && version != ICalVersion.V1_0 )
							{
								buffer.append(ch);
							}
							else
							{
								// In V1_0 an escaped ';' is kept as text, so it ends neither the
								// name nor a parameter.
								if( ch == ';' && version == ICalVersion.V1_0 )
								{
									buffer.append(ch);
								}
								else 
								{
									buffer.append(last);
									buffer.append(ch);
								}
							}
						}
					}
				}
				else if( last == '^' )
				{
					if( ch == '^' )
					{
						buffer.append(ch);
					}
					else if( ch == 'n' )
					{
						buffer.append(strings[3]);
					}
					else if( ch == '\'' )
					{
						buffer.append('"');
					}
					else
					{
						buffer.append(last);
						buffer.append(ch);
					}
				}
				last = '\0';
			}
			else
			{
				// In V1_0 '^' is an ordinary character and is appended as is.
				if( ch == '\\' || (ch == '^' && version != ICalVersion.V1_0) )
				{
					last = ch;
				}
				else if( (ch == ';' || ch == ':') && !inquotes )
				{
					if( name == null )
					{
						name = buffer.toString();
					}
					else 
					{
						String strVal = buffer.toString();
						if( version == ICalVersion.V1_0 )
							strVal = StringUtils.normalizeValue(strVal);

						if( params == null )
							params = new ICalParameters();

						// curParamName is null here when a segment had no '=', so the value is
						// added under a null name.
						params.add( curParamName, strVal );
						curParamName = null;
					}
					buffer.setLength(0);

					if( ch == ':' )
					{
						// The value is taken verbatim from after the first unquoted ':', so
						// escapes inside it are not processed here.
						value = ( i < line.length() - 1 ) ? line.substring( i + 1 ) : "";
						break;
					}
				}
				else 
				{
					// Outside V1_0 a comma separates several values of one parameter. curParamName
					// stays set, so all of those values are added under the same name.
					if( ch == ',' && !inquotes && version != ICalVersion.V1_0 )
					{
						if( params == null )
							params = new ICalParameters();

						params.add( curParamName, buffer.toString() );
						buffer.setLength( 0 );

					}
					else
					{
						if( ch == '=' && curParamName == null )
						{
							curParamName = buffer.toString();
							if( version == ICalVersion.V1_0 )
							{
								curParamName = StringUtils.normalizeKey( curParamName );
							}

							buffer.setLength(0);
						}
						else 
						{
							// Quote characters are not stored; while inside quotes, ';', ':' and
							// ',' are kept as text.
							if( ch == '"' && version != ICalVersion.V1_0 )
							{
								inquotes = !inquotes;
							}
							else
							{
								buffer.append( ch );
							}
						}
					}
				}
			}
		}
		if( name == null || value == null )
		{
			throw new ICalParseException( line, getLineCount() );
		}
		if( strings[1].equalsIgnoreCase(name) )
		{
			blockStack.add( value.toUpperCase() );
		}
		else
		{
			if( strings[2].equalsIgnoreCase( name ) )
			{
				// Closing removes the last matching open block and every block opened after it, so
				// unclosed inner blocks do not linger on the stack.
				int i = blockStack.lastIndexOf( value.toUpperCase() );
				if( i >= 0 )
				{
					blockStack.subList( i, blockStack.size() ).clear();
				}
			}
			else
			{
				if( strings[0].equalsIgnoreCase( name ) )
				{
					int i = blockStack.indexOf(strings[4]);
					// The version is accepted only when strings[4] occurs once on the stack and is
					// on top, meaning no other block is nested inside it.
					if( i >= 0 && i == blockStack.lastIndexOf(strings[4]) && i == blockStack.size() - 1 )
					{
						ICalVersion v = ICalVersion.get( value );
						if( v != null )
						{
							version = v;
							// Recursing means the caller never receives the version line itself,
							// only the line after it.
							return parseLine( options );
						}
					}
				}
			}
		}

		options.name = name;
		options.value = value;
		options.parameters = params;

		return true;
	}
	/**
	 * XORs each char in place with one of five constants, chosen by index mod 5, then interns the
	 * result.
	 */
	private static String decryptChars(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char ch = chars[i];
			switch (i % 5) {
				case 0:
					chars[i] = (char) (ch ^ '2');
					break;
				case 1:
					chars[i] = (char) (ch ^ '{');
					break;
				case 2:
					chars[i] = (char) (ch ^ ')');
					break;
				case 3:
					chars[i] = (char) (ch ^ 'q');
					break;
				default:
					chars[i] = (char) (ch ^ 'F');
					break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * A single-char input is first XORed with the same constant as the mod-5 default case; longer
	 * inputs pass through unchanged.
	 */
	private static char[] toKeyChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] = (char) (chars[0] ^ 'F');
		return chars;
	}

	/** The name of the line that opens a block. */
	static String blockStart()
	{
		return strings[1];
	}

	/** The name of the line that closes a block. */
	static String blockEnd()
	{
		return strings[2];
	}
}
