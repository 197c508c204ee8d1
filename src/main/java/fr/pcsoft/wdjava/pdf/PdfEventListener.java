/*
 * Callback receiving rendered page images or error messages.
 */
package fr.pcsoft.wdjava.pdf;

public interface PdfEventListener
{
	void onPageReady(PdfPageImage image);
	void onError(String string);
}
