package app.ocr.proto;

public final class EmptyMessage extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    public EmptyMessage() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 3:
                return new EmptyMessage();
            case 4:
                return new EmptyBuilder((geometry.GeometryKey)null, (android.support.v4.media.b_2)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final EmptyMessage DEFAULT_INSTANCE;

    static {
        EmptyMessage instance = new EmptyMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(EmptyMessage.class, instance);
    }

    public static EmptyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
