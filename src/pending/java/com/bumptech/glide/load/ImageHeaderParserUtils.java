/*
 * Tries a list of image header parsers in order and returns the first definite orientation or
 * image type. For streams, a mark is set before the loop and the stream is reset after every
 * parser, so each parser reads from the same starting byte. Streams without mark support are first
 * wrapped in a pooled buffered stream. A null input or an empty parser list gives -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import stream.RecyclableBufferedInputStream;

import pool.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        int orientation = -1;

        if(is == null) {
            return orientation;
        } else {
            InputStream stream = !is.markSupported()?new RecyclableBufferedInputStream(is, byteArrayPool):is;

            // 5242880 is 5 × 1024 × 1024 bytes, so reset can return to the mark as long as a
            // parser reads no more than 5 MiB.
            stream.mark(5242880);
            int i = 0;

            for (int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                try {
                    orientation = parser.getOrientation(stream, byteArrayPool);
                } finally {
                    // Reset runs in finally, so the stream is rewound even when a parser throws,
                    // before the exception leaves this method.
                    stream.reset();
                }

                // -1 means this parser found no orientation, so the next one is tried; if every
                // parser returns -1, so does this method.
                if(orientation != -1) {
                    return orientation;
                }
            }

            return orientation;
        }
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if(is==null) return ImageHeaderParser.ImageType.UNKNOWN;
        if(!is.markSupported()) is = new RecyclableBufferedInputStream(is, byteArrayPool);
        is.mark(5242880);

        for(int i = 0, size = parsers.size(); i < size; ++i) {
            ImageHeaderParser parser= parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if(type != ImageHeaderParser.ImageType.UNKNOWN){
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        // A null buffer returns UNKNOWN without calling any parser.
        if(buffer==null) return ImageHeaderParser.ImageType.UNKNOWN;
        for(int i = 0,size = parsers.size(); i < size; ++i) {
            ImageHeaderParser.ImageType type = parsers.get(i).getType(buffer);
            if(type != ImageHeaderParser.ImageType.UNKNOWN) return type;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientationFromCallback(List<ImageHeaderParser> parsers, ImageHeaderParserUtils.OrientationParserCallback callback) throws IOException {
        int i = 0;

        for(int size = parsers.size(); i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            // Each parser runs through the reader, which rewinds the underlying descriptor before
            // and after, so no parser sees another's reads.
            int orientation = ((ParcelOrientationReader) callback).getOrientation(parser);
            if(orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getTypeFromCallback(List<ImageHeaderParser> parsers, ImageHeaderParserUtils.TypeParserCallback callback) throws IOException {
        int i = 0;

        for (int size = parsers.size(); i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = ((ParcelTypeParser) callback).getType(parser);
            // The first type other than UNKNOWN wins, and later parsers are not called.
            if (type != ImageHeaderParser.ImageType.UNKNOWN)
                return type;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface OrientationParserCallback {
    }

    public interface TypeParserCallback {
    }
}
