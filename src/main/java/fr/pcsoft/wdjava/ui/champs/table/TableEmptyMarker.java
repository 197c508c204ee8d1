/*
 * Declares no fields or methods, so it carries no state or behavior of its own.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class TableEmptyMarker {
}
