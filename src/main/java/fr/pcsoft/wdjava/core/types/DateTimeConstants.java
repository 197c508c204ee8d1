/*
 * Gathers small numeric and text constants used in date handling, plus one GregorianCalendar
 * reference obtained from DataConversions when the interface is initialized and shared by
 * everything that reads it; implementers must also supply getTimeMillis.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;

import java.util.GregorianCalendar;

/**
 * interface qui regroupe des constantes "utiles" au dates
 */
public interface DateTimeConstants
{
	/**
	 * Interface fields are implicitly public static final, so every constant below can be read
	 * through any implementer without qualification.
	 */
	long getTimeMillis();

	byte	MAX_SHORT_YEAR=99;	// 99

	byte	SHORT_YEAR_DIGITS=2;// deux

	byte	TWO=2;

	byte	FIRST_DAY=1;		// 1er

	String	EMPTY_TEXT = "";

	String	EMPTY_SUFFIX = "";

	byte	MAX_YEAR_DIGITS=99;

	byte	LONG_YEAR_DIGITS=4;//quatre

	byte	MONTH_DIGITS=2;

	byte	YEAR_FORMAT_DIGITS=4;

	byte	MIN_VALUE=0;

	int		MAX_DAY_OF_MONTH=31;

	byte	THREE=3;

	byte	ONE_BASED=1;

	byte	ZERO_BASED=0;

	byte	ZERO_OFFSET=0;

	byte	ZERO_COUNT=0;

	byte	THREE_UNITS=3;

	int		MONTHS_PER_YEAR=12;

	byte	FOUR=4;

	int		YEAR_1799=1799;

	/**
	 * le calendar gregorian
	 */
	GregorianCalendar CALENDAR		=DataConversions.getCalendar();
}
