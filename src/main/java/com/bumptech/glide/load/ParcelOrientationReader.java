/*
 * Reads an image's orientation from a file descriptor, one parser per call. Each call rewinds the
 * descriptor, wraps it in a buffered stream backed by the shared byte array pool, and hands that
 * stream to the parser. It then rewinds again, so repeated calls with different parsers each see
 * the data from its start.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class ParcelOrientationReader {
    public final ArrayPool byteArrayPool;
    public final ParcelFileDescriptorRewinder rewinder;

    public ParcelOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public final int getOrientation(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;

        int orientation;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            // An IOException from the parser still propagates, but only after the finally block
            // has closed the stream and rewound the descriptor.
            orientation = parser.getOrientation(is, this.byteArrayPool);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

            this.rewinder.rewindAndGet();
        }

        return orientation;
    }
}
