/*
 * Print adapter that CloudPrinter.printObject hands to PrintManager.print. onLayout reports a
 * document with no known page count, and onWrite copies the input stream into the destination
 * descriptor in 16384-byte chunks while watching for cancellation. Each outcome of onWrite
 * (finished, cancelled, failed or an Error) closes both streams.
 */
package fr.pcsoft.wdjava.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamPrintAdapter extends PrintDocumentAdapter {
   /**
    * Owned by the adapter: onWrite closes it on every exit path, so each adapter can write its
    * document only once.
    */
   final String documentName;
   final InputStream inputStream;

   @Override
   public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
      if (cancellationSignal.isCanceled()) {
         callback.onLayoutCancelled();
      } else {
         // Content type 0 is PrintDocumentInfo.CONTENT_TYPE_DOCUMENT and page count -1 is
         // PAGE_COUNT_UNKNOWN, because a raw stream gives no page count before it is written;
         // false tells the framework that the layout did not change.
         callback.onLayoutFinished((new PrintDocumentInfo.Builder(this.documentName)).setContentType(0).setPageCount(-1).build(), false);
      }

   }

   @Override
   public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
      Exception failure;
      OutputStream outputStream = null;
      // Any Exception from opening the descriptor or from copying is stored in failure and breaks
      // out of this block to the onWriteFailed path, while normal completion closes both streams
      // and returns inside the block.
      writeFailed: {
         try {
            try {
               outputStream = new FileOutputStream(destination.getFileDescriptor());
            } catch (Exception e) {
               failure = e;
               break writeFailed;
            }

            try {
               // With this buffer, a 40000-byte document can be copied as reads of 16384, 16384
               // and 7232 bytes, after which read returns -1 and ends the loop.
               byte[] buffer = new byte[16384];

               // Copy the document until its end or until the job is cancelled
               while(true) {
                  int read = this.inputStream.read(buffer);
                  if (read < 0) {
                     break;
                  }

                  // Cancellation is checked after each read, so a chunk read just as the job is
                  // cancelled is dropped rather than written.
                  if (cancellationSignal.isCanceled()) {
                     break;
                  }

                  outputStream.write(buffer, 0, read);
               }

               // The loop ends on end of stream or on cancellation, and this second check picks
               // the matching callback; the requested pages are not used, since the whole file is
               // reported as ALL_PAGES.
               if (cancellationSignal.isCanceled()) {
                  callback.onWriteCancelled();
               } else {
                  callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
               }
            } catch (Exception e) {
               failure = e;
               break writeFailed;
            }
         } catch (Throwable t) {
            // Errors that are not Exceptions still close both streams before being rethrown.
            StreamUtils.closeQuietly((Closeable) this.inputStream);
            StreamUtils.closeQuietly(outputStream);
            throw t;
         }

         StreamUtils.closeQuietly((Closeable) this.inputStream);
         StreamUtils.closeQuietly(outputStream);
         return;
      }

      try {
         callback.onWriteFailed(failure.getMessage());
      } finally {
         StreamUtils.closeQuietly((Closeable) this.inputStream);
         StreamUtils.closeQuietly(outputStream);
      }

   }

   StreamPrintAdapter(String documentName, InputStream inputStream) {
      this.documentName = documentName;
      this.inputStream = inputStream;
   }
}
