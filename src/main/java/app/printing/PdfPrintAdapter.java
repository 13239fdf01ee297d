/*
 * Prints an existing PDF by streaming the file held in the static pdfFile field to the destination
 * the print framework supplies. Layout reports the file's name and flags a change whenever the new
 * attributes differ from the old ones. Writing copies the bytes in chunks and reports finished,
 * cancelled or failed through the callback. pdfFile must be set before a job starts, since both
 * tasks read it when they run.
 */
package app.printing;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PdfPrintAdapter extends BasePrintAdapter {
    /** File that is streamed to the printer. */
    public static File pdfFile;

    public static final class LayoutTask extends LayoutTaskBase {

        @Override
        public final void run() {
            if (signal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(PdfPrintAdapter.pdfFile.getName()).setContentType(0).setPageCount(-1).build();
            // equals returns false for a null oldAttributes, so a layout with no previous
            // attributes counts as changed.
            boolean layoutChanged = !newAttributes.equals(oldAttributes);
            this.callback.onLayoutFinished(documentInfo, layoutChanged);
        }

        public LayoutTask(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
            super(oldAttributes, newAttributes, signal, callback);
        }
    }

    public static final class WriteTask extends WriteTaskBase {

        @Override
        public final void run() {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(PdfPrintAdapter.pdfFile);
                out = new FileOutputStream(descriptor.getFileDescriptor());

                // Copies in 16 KiB chunks: a 40,000-byte file takes reads of 16384, 16384 and 7232
                // bytes before read returns -1 and the loop ends.
                byte[] buf = new byte[16384];
                int bytesRead;
                while ((bytesRead = in.read(buf)) >= 0) {
                    // Cancellation is checked before each write, so at most the chunk already read
                    // is dropped.
                    if (signal.isCanceled()) {
                        break;
                    }
                    out.write(buf, 0, bytesRead);
                }
                // Checked again so that a cancellation arriving after the last write is still
                // reported as cancelled, not finished.
                if (signal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                // Any exception, including a missing file, reaches the callback as a failure
                // carrying its message.
                callback.onWriteFailed(e.getMessage());
                e.getStackTrace().toString();
            } finally {
                // Each stream closes in its own try, so a failing input close still lets the
                // output close.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ioe) {
                    ioe.getStackTrace().toString();
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ioe) {
                    ioe.getStackTrace().toString();
                }
            }
        }

        public WriteTask(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal, WriteResultCallback callback, Context context) {
            super(destination, signal, callback);
        }
    }

    public PdfPrintAdapter(Context context) {
        super(context);
    }
}
