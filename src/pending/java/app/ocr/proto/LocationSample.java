/*
 * Defines a location sample message holding a single ratio. Its default instance is built and
 * registered statically, and dynamicMethod answers numbered requests with that instance, a new
 * message, a builder or message info.
 */
package app.ocr.proto;

import location.LocationMarker;

public final class LocationSample extends GeneratedMessageBase implements ProtoDynamicMethods {
    private static final LocationSample DEFAULT_INSTANCE;
    private int bitField0;
    private float ratio;

    public static LocationSample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        LocationSample defaultInstance = new LocationSample();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(LocationSample.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int op, Object arg1) {
        // op is shifted down by one. op 5 yields a builder made with a null LocationMarker, and op
        // 2 or any unknown op yields null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new LocationSample();
            case 4:
                return new LocationSampleBuilder((LocationMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
