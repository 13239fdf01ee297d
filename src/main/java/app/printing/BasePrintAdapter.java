/*
 * Runs print-framework layout and write requests off the calling thread: each request's arguments
 * are wrapped in a task and submitted to a one-thread executor. With a single thread, tasks run
 * one at a time in the order submitted, so a layout completes before a write queued after it
 * starts. onFinish shuts the executor down, after which the adapter accepts no new requests.
 */
package app.printing;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BasePrintAdapter extends PrintDocumentAdapter {
    public Context context = null;
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Holds the arguments of one onLayout call so that run() can use them later on the executor
     * thread.
     */
    public abstract static class LayoutTaskBase implements Runnable {
        public LayoutResultCallback callback;
        public PrintAttributes newAttributes;
        public PrintAttributes oldAttributes;
        public CancellationSignal signal;

        public LayoutTaskBase(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, LayoutResultCallback callback) {
            this.oldAttributes = oldAttributes;
            this.newAttributes = newAttributes;
            this.signal = signal;
            this.callback = callback;
        }
    }

    public abstract static class WriteTaskBase implements Runnable {
        public WriteResultCallback callback;
        public ParcelFileDescriptor descriptor;
        public CancellationSignal signal;

        public WriteTaskBase(ParcelFileDescriptor descriptor, CancellationSignal signal, WriteResultCallback callback) {
            this.descriptor = descriptor;
            this.signal = signal;
            this.callback = callback;
        }
    }

    public BasePrintAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // Always builds PdfPrintAdapter's task types, whatever the subclass is.
        executor.submit(new PdfPrintAdapter.LayoutTask(oldAttributes, newAttributes, cancellationSignal, callback, metadata));
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        executor.submit(new PdfPrintAdapter.WriteTask(pages, destination, cancellationSignal, callback, context));
    }

    @Override
    public final void onFinish() {
        // shutdown lets already queued tasks finish, but any later submit throws
        // RejectedExecutionException.
        executor.shutdown();
        super.onFinish();
    }
}
