/*
 * Shows the selection context menu once interaction settles. With a valid selection and
 * highlights, it reposts itself every 100 ms while scaling, dragging, touching a page or
 * scrolling. Otherwise it creates the menu on first use and places it with highlightFirstMatch.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class PdfRedrawTask implements Runnable {
    final PdfView pdfView;

    PdfRedrawTask(PdfView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void run() {
        if (this.pdfView.selection != null && this.pdfView.selection.isValid() && this.pdfView.highlights != null) {
            if (!this.pdfView.gestureHandler.isScaling() && !this.pdfView.gestureHandler.isDragging() && !this.pdfView.gestureHandler.hasTouchedPage() && !this.pdfView.gestureHandler.isScrollActive()) {
                if (this.pdfView.pagingHelper == null) {
                    this.pdfView.pagingHelper = new PdfContextMenu(this.pdfView);
                }

                this.pdfView.pagingHelper.highlightFirstMatch();
            } else {
                this.pdfView.postDelayed(this, 100L);
            }

        }
    }
}
