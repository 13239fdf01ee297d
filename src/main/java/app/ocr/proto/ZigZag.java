package app.ocr.proto;

// Decodes zigzag-encoded values back to signed numbers.
public class ZigZag {
    public static int decodeInt(int value) {
        int lowBit = value & 1;
        return value >>> 1 ^ -lowBit;
    }

    public static long decodeLong(long value) {
        long lowBit = value & 1L;
        return value >>> 1 ^ -lowBit;
    }
}
