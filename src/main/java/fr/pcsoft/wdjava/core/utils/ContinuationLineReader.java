package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ContinuationLineReader extends BufferedReader
{
	private String pendingLine=null;
	private boolean atFirstLine=true;

	private int lineCount=0;

	public ContinuationLineReader(Reader parent)
	{
		super(parent);
	}

	@Override
	public String readLine() throws IOException
	{
		if(pendingLine==null)
		{
			pendingLine=super.readLine();
		}
		if(pendingLine==null)
		{
			return null;
		}
		String line=pendingLine;
		pendingLine=null;
		StringBuilder builder=new StringBuilder(line);
		while(true)
		{
			String nextLine=super.readLine();
			if(nextLine==null)
			{
				return builder.toString();
			}
			if(nextLine.length()>0 && Character.isWhitespace(nextLine.charAt(0)))
			{
				// le champ courant est continué sur la ligne suivante
				// on enlève l'espace initial, qui est le caractère de continuation.
				// Si atFirstLine est faux, les espaces suivants sont aussi enlevés.
				int start=1;
				if(!atFirstLine)
				{
					while(start<nextLine.length() && Character.isWhitespace(nextLine.charAt(start)))
					{
						start++;
					}
				}
				builder.append(nextLine.substring(start));
			}
			else
			{
				pendingLine=nextLine;
				return builder.toString();
			}
		}

	}

	protected String readNonEmptyLine() throws IOException
	{
		while(true)
		{
			String line=readLine();
			if(line!=null)
			{
				++lineCount;
			}
			if(line==null || line.length()>0)
			{
				return line;
			}
		}
	}

	public final int getLineCount()
	{
		return lineCount;
	}

}
