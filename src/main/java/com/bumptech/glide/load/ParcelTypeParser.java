/*
 * Detects an image's format from a file descriptor, one parser per call. The descriptor is
 * rewound, wrapped in a buffered stream backed by the shared byte array pool and passed to the
 * parser, then closed and rewound again.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class ParcelTypeParser {
    public final ArrayPool byteArrayPool;
    public final ParcelFileDescriptorRewinder rewinder;

    public ParcelTypeParser(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.rewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;

        ImageHeaderParser.ImageType type;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.rewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            type = parser.getType(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

            // Rewinding in finally, even when the parser throws, leaves the descriptor at its
            // start for the next parser or reader.
            this.rewinder.rewindAndGet();
        }

        return type;
    }
}
