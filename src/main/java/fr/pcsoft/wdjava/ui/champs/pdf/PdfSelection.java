/*
 * Keeps a text selection as start and end line plus offsets, -1 meaning none, and reports every
 * accepted change to an optional callback.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

public final class PdfSelection {
   private PdfCallback listener = null;
   private int endLine = -1;
   private int startLine = -1;
   private int startOffset = -1;
   private int endOffset = -1;

   public final int getEndOffset() {
      return this.endOffset;
   }

   public final void setListener(PdfCallback callback) {
      this.listener = callback;
   }

   public final void clear() {
      // An empty selection is left alone, so the callback fires only when something was cleared.
      if (this.isValid()) {
         this.endOffset = -1;
         this.endLine = -1;
         this.startOffset = -1;
         this.startLine = -1;
         if (this.listener != null) {
            this.listener.onChange();
         }
      }

   }

   // On a single line the start offset must not be after the end offset.
   public final void setRange(int startLine, int startColumn, int endLine, int endColumn) {
      // Rejected ranges are dropped without a callback: (2,5,2,3) fails because the start offset
      // follows the end offset on one line, while (2,5,3,0) passes.
      if (startLine >= 0 && startLine <= endLine && startColumn >= 0 && (startColumn <= endColumn || startLine != endLine)) {
         this.startLine = startLine;
         this.startOffset = startColumn;
         this.endLine = endLine;
         this.endOffset = endColumn;
         if (this.listener != null) {
            this.listener.onChange();
         }
      }

   }

   public void detachListener() {
      this.listener = null;
   }

   public final int getStartOffset() {
      return this.startOffset;
   }

   public final int getStartLine() {
      return this.startLine;
   }

   public final int getEndLine() {
      return this.endLine;
   }

   public final boolean contains(int lineIndex) {
      return lineIndex >= this.startLine && lineIndex <= this.endLine;
   }

   public final boolean isValid() {
      // A range over several lines is always valid; on one line at least one offset must be
      // covered, e.g. start 4 and end 4 give 4 - 4 + 1 = 1.
      return this.startLine >= 0 && (this.endLine > this.startLine || this.endOffset - this.startOffset + 1 > 0);
   }
}
