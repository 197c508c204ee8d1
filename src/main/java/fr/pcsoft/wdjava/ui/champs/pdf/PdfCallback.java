/*
 * Single-method listener that the view calls when its state changes.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

interface PdfCallback {
	void onChange();
}
