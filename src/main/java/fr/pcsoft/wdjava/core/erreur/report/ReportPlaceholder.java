/*
 * Empty class with no members or behavior.
 */
package fr.pcsoft.wdjava.core.erreur.report;

class ReportPlaceholder {}
