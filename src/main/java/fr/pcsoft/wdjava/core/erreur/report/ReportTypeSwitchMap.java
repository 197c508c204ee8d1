/*
 * Numbers the five ReportType constants from 1 to 5 by ordinal, in the form a switch over the enum
 * can use, filled once at class load. A constant that no longer exists is skipped through the
 * caught NoSuchFieldError, and its slot, like any unlisted one, stays 0.
 */
package fr.pcsoft.wdjava.core.erreur.report;

class ReportTypeSwitchMap {
	final static int[]	reportTypeOrdinals	= new int[ ReportType.values()
																.length ];
	static {
		try {
			reportTypeOrdinals[ ReportType.APPLICATION.ordinal()] = 1;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			reportTypeOrdinals[ ReportType.ERROR.ordinal()] = 2;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			reportTypeOrdinals[ ReportType.SYSTEM.ordinal()] = 3;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			reportTypeOrdinals[ ReportType.DEVICE.ordinal()] = 4;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			reportTypeOrdinals[ ReportType.SCREENSHOT.ordinal()] = 5;
		}
		catch( NoSuchFieldError ignore ) {}
	}
}
