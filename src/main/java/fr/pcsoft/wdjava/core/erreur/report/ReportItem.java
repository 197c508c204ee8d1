/*
 * Common type of report list rows: SectionHeaderItem answers true to isHeader, entry and
 * screenshot rows false.
 */
package fr.pcsoft.wdjava.core.erreur.report;

interface ReportItem {
	boolean isHeader();
}
