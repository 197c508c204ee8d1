/*
 * Callback telling whether a native PDF document loaded or failed.
 */
package fr.pcsoft.wdjava.pdf;

public interface PdfDocumentListener
{
	void onDocumentReady(PdfNativeDocument document);
	void onDocumentFailed(PdfLoadError error);
}
