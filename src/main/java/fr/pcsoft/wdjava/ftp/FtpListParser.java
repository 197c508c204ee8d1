/*
 * Turns one line of a directory listing into an FtpFileEntry. isEntryLine screens a line by its
 * first character, and parseEntry splits the line into fields, then reads the type flags, the
 * size, the date and, when no current folder is given, the name. Each instance owns its
 * SimpleDateFormat, while the Calendar used to settle years is static and shared by all parsers.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Classe permettant d'analyser une ligne de listing d'un fichier/dossier.</p>
 *
 */
public class FtpListParser implements ListingParser
{
	/**
	 * Chaînes utilisées pour l'analyse d'une ligne.
	 */
	private static final String[]		strings		= 
												{ 
													decodeString(toKeyChars("")),
													decodeString(toKeyChars("")),
													decodeString(toKeyChars("")),
												};
	/**
	 * Type characters that isEntryLine accepts in addition to the directory and link flags.
	 */
	private static final char[]			typeFlags	= new char[]{'-','p'};
	private static final int			minFieldCount=8;
	private static final String 		cutMarker=decodeString(toKeyChars(""));
	private static final char			directoryFlag='d';
	private static final char			linkFlag='l';

	
	/**
	 * Static, so every parser reads and changes this same Calendar when it fetches the current
	 * year and shifts dates back.
	 */
	private static Calendar 			calendar=Calendar.getInstance();
	private SimpleDateFormat 			dateFormat=new SimpleDateFormat(strings[2],Locale.US);
	
	public FtpListParser()
	{
	}

	@Override
	public boolean isDateSupported()
	{
		return true;
	}

	@Override
	public void release()
	{
		// parseEntry uses this format, so release must be the last call made on an instance.
		dateFormat = null;
	}

	/**
	 * Permet d'indiquer si une ligne correspond à un listing de fichiers / dossiers.
	 * @param line	la ligne à tester.
	 * @return	true si c'est une ligne de présentation au format attendu.
	 */
	public static boolean isEntryLine(String line)
	{
		// Only the first character is checked, so an empty line throws
		// StringIndexOutOfBoundsException here.
		char firstChar=line.charAt(0);
		boolean isOk=firstChar==directoryFlag || firstChar==linkFlag;
		if( isOk==false )
		{
			for(int i=0; i<typeFlags.length; i++)
			{
				if( firstChar==typeFlags[i] )
				{
					isOk=true;
					break;
				}
			}
		}
		return isOk;
	}

	@Override
	public FtpFileEntry parseEntry(String currentFolder,String line)
	{
		FtpFileEntry f = new FtpFileEntry(currentFolder);
		String[] fieldStrings = line.split(strings[1]);
		// A line with fewer than minFieldCount (8) fields gives null, and the entry created above
		// is dropped.
		if( fieldStrings.length<minFieldCount )
		{
			return null;
		}
		String firstField=fieldStrings[0];
		char firstChar = firstField.charAt(0);
		boolean isDirectory=false;
		boolean hasLink    =false;
		isDirectory = firstChar == directoryFlag;
		f.setDirectory(isDirectory);
		hasLink     = firstChar == linkFlag;
		
		// The entry is marked as a symlink when the first field is longer than 3, its second
		// character is 'r' and its third is not 'w', as in "-r-xr-xr-x". This local linkFlag hides
		// the static field.
		if (firstField.length() > 3)
		{
			char linkFlag = firstField.charAt(2);
			if (linkFlag != 'w' && firstField.charAt(1) == 'r')
			{
				f.setSymlink(true);
			}
		}
		// Si le deuxième champ est numérique, il est ignoré
		int sizeIndex = (Character.isDigit(fieldStrings[1].charAt(0)) ? 2
				: 1) + 1;
		// Example with fields ["drwxr-xr-x","2","user","group","4096",month,day,"10:30",name].
		// Field 1 is numeric, so sizeIndex is 3 and dateStartIndex is 4. Field 4 is numeric, so
		// size takes field 4 and dateStartIndex moves to 5.
		int dateStartIndex = sizeIndex + 1;

		String size   = fieldStrings[sizeIndex];
		if(Character.isDigit(fieldStrings[dateStartIndex].charAt(0)) || !Character.isDigit(size.charAt(0)))
		{
			size = fieldStrings[dateStartIndex++];
		}
		f.setSizeFromText(size);

    	// Each of the three reads advances dateStartIndex, so afterwards it points at the first
    	// name field (8 in the example).
    	StringBuffer dateStrBuffer = new StringBuffer(fieldStrings[dateStartIndex++]);
		dateStrBuffer.append('-');
		dateStrBuffer.append(fieldStrings[dateStartIndex++]);
		dateStrBuffer.append('-');
    	String dateVal=fieldStrings[dateStartIndex++];
    	// When the third date field has no ':', it is taken as the year. When it has one, it is a
    	// time and the current year is supplied.
    	if(dateVal.indexOf((int)':')<0)
		{
    		// Pas d'heure dans le champ : il contient l'année
			dateStrBuffer.append(dateVal).append(" ").append(strings[0]);
			try
			{
				f.setDate(dateFormat.parse(dateStrBuffer.toString()));
			} catch (ParseException e)
			{
				return null;
			}
		}
		else
		{
			calendar.setTime(new Date());
			dateStrBuffer.append(calendar.get(Calendar.YEAR));
			dateStrBuffer.append(" ");
			dateStrBuffer.append(dateVal);
			try
			{
				Date parsedDate = dateFormat.parse(dateStrBuffer.toString());
				// A time-only entry that would fall after now is moved back one year.
				if(parsedDate.after(calendar.getTime()))
				{
					calendar.setTime(parsedDate);
					calendar.add(Calendar.YEAR,-1);
					parsedDate=calendar.getTime();
				} 
				f.setDate(parsedDate);
			} catch (ParseException e)
			{
				return null;
			}
		}
		// The name is filled only when currentFolder is null. The remaining fields are rejoined
		// with one space between each.
		if(currentFolder==null)
		{
			String name="";
			for(int i=dateStartIndex ; i<fieldStrings.length;i++)
			{
				if( i>dateStartIndex)
				{
					name+=" ";
				}
				name+=fieldStrings[i];
			}
			if( name.length()>0 )
			{
				if( hasLink==true)
				{	// Pour un lien, le nom est coupé au marqueur s'il est présent.
					int index=name.indexOf(cutMarker);
					if( index>=0 )
					{
						name = name.substring(0,index);
					}
				}
				f.setName(name);
			}
		}
		return f;
	}

	/**
	 * Each char is XOR-ed with a key chosen by its position modulo 5, and the result is interned.
	 * The array passed in is changed in place.
	 */
	private static String decodeString(char[]chars)
	{
		int length = chars.length;
		for(int scan=0; length>scan; scan++)
		{
			int key;
			switch(scan%5)
			{
				case 0 : key = 48; break;
				case 1 : key = 17; break;
				case 2 : key = 31; break;
				case 3 : key = 41; break;
				default : key = 81; break;
			}
			chars[scan] = (char) (chars[scan]^key);
		}
		return new String(chars).intern();
	}
	/**
	 * Only a one-character string is pre-XOR-ed, with 0x51. Other lengths pass through unchanged.
	 */
	private static char[] toKeyChars(String str)
	{
		char[] tabCars = str.toCharArray();
		if( tabCars.length == 1)
		{
			tabCars[0] = (char) (tabCars[0]^((int) 0x51));
		}
		return tabCars;
	}
}
