/*
 * Holds one chart point as display text, a numeric value and an AxisType. setValue turns a date,
 * time, date-time or duration object into formatted text plus a long used for plotting, and
 * records the matching axis type. Any other object, and setText, keeps only text, with numeric
 * value 0 and no axis type.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.DateTimeConstants;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

public final class ChartValue {
	/**
	 * Entry 1 is the date-time format, entry 0 the duration format, and entry 2 the message for an
	 * unhandled type code, all used in setValue.
	 */
	private static final String[] encodedStrings = new String[]{decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	private AxisType axisType = null;
	/**
	 * Stays 0 for text-only values, so those count as zero in numeric min and max computations.
	 */
	private long numericValue = 0;
	private String text;

	ChartValue(String text) {
		this.text = text;
	}

	ChartValue() {
	}

	public final void setValue(WDObjet wdObjet) {
		WDDate wdDate;
		WDHeure wdHeure;
		WDDateHeure wdDateHeure;
		WDDuree wdDuree;
		// Only date/time-family objects pass this check; every other object takes the text-only
		// branch below.
		DateTimeConstants wdDateTime = wdObjet.checkType(DateTimeConstants.class);
		if (wdDateTime != null) {
			switch (((WDObjet) wdDateTime).getTypeVar()) {
			case 24:
				axisType = AxisType.DATE;
				wdDate = (WDDate) wdDateTime;
				text = DataConversions.formatDateReversed(wdDate);
				numericValue = wdDate.toLong();
				break;
			case 25:
				axisType = AxisType.TIME;
				wdHeure = (WDHeure) wdDateTime;
				text = DataConversions.formatTimeShort((WDHeure) wdHeure);
				numericValue = wdHeure.toLong();
				break;
			case 26:
				axisType = AxisType.DATETIME;
				wdDateHeure = (WDDateHeure) wdDateTime;
				text = DateTimeUtils.formatDateTime(wdDateHeure, encodedStrings[1]);
				numericValue = wdDateHeure.toLong();
				break;
			case 27:
				axisType = AxisType.DURATION;
				wdDuree = (WDDuree) wdDateTime;
				text = DateTimeUtils.formatDuration(wdDuree, encodedStrings[0]);
				// Durations are plotted in milliseconds, truncated to a long.
				numericValue = (long) wdDuree.getValueIn(DurationUnit.MILLISECOND);
				break;
			default:
				// An unhandled type code leaves text, numeric value and axis type as they were.
				DebugChecks.fail(encodedStrings[2]);
				break;
			}
		} else {
			setText(wdObjet.getString());
		}
	}

	/**
	 * Resetting the numeric value and axis type means a point switched to text no longer carries
	 * its earlier date or time.
	 */
	public final void setText(String string) {
		text = string;
		numericValue = 0;
		axisType = null;
	}

	public final String getText() {
		// Never returns null: a value created without text reads as an empty string.
		return text != null ? text : "";
	}

	public final long getNumericValue() {
		return numericValue;
	}

	@Override
	public String toString() {
		return getText();
	}

	public final AxisType getAxisType() {
		return axisType;
	}


	// region Gestion des strings chiffrées
	private static String decodeChars(char[] chars) {
		// Each character is XORed in place with a key picked by its position modulo 5, then the
		// result is interned.
		for(int i = 0; i < chars.length; ++i) {
			char c = chars[i];
			switch(i % 5) {
			case 0:
				c ^= 28;
				break;
			case 1:
				c ^= 10;
				break;
			case 2:
				c ^= 5;
				break;
			case 3:
				c ^= 76;
				break;
			default:
				c ^= 56;
			}

			chars[i] = c;
		}

		return new String(chars).intern();
	}

	private static char[] toXorChars(String input) {
		char[] result = input.toCharArray();
		if(result.length == 1) {
			result[0] ^= 56;
		}
		return result;
	}
	// endregion

}
