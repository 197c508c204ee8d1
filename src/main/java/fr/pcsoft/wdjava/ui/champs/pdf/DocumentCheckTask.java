/*
 * Runnable that applies a document to the view only if the view still holds that same document
 * when the task runs, so a document replaced in the meantime is skipped.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfNativeDocument;

class DocumentCheckTask implements Runnable {
    final PdfNativeDocument document;
    final PdfView pdfView;

    DocumentCheckTask(PdfView pdfView, PdfNativeDocument document) {
        this.pdfView = pdfView;
        this.document = document;
    }

    @Override
    public void run() {
        if (this.pdfView.document == this.document) {
            this.pdfView.applyDocument(this.document);
        }

    }
}
