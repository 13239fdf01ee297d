/*
 * Extendable message of matrix, timing, skew, scale and translate values plus three lists; request
 * 1 reads a memoized initialized byte that the default branch sets from whether arg is null.
 */
package app.ocr.proto;

public final class Transform extends ExtendableMessageBase {
    private static final Transform DEFAULT_INSTANCE;
    private int bitField0;
    private TransformMatrix matrix_;
    private long startTime_;
    private long duration_;
    private float skewX_;
    private float skewY_;
    private float alphaTranslate_;
    private float scaleX_;
    private float scaleY_;
    private float scaleTranslate_;
    private long delay_;
    private byte memoizedIsInitialized;
    private ProtoList fillColors_;
    private ProtoList strokeColors_;
    private ProtoList tintColors_;

    public Transform() {
        // 2 is never written by the default branch, so request 1 returns 2 until a set request
        // runs; the three lists start as the shared EmptyList.EMPTY.
        this.memoizedIsInitialized = (byte)2;
        this.fillColors_ = EmptyList.EMPTY;
        this.strokeColors_ = EmptyList.EMPTY;
        this.tintColors_ = EmptyList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized;
        switch(method - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                // FillColor, StrokeColor and TintColor classes appear in the array in the same
                // order as the three list fields.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FillColor.class, "", "", "", "", "", StrokeColor.class, "", TintColor.class, "", "", "", "", ""});
            case 3:
                return new Transform();
            case 4:
                return new TransformBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // No case 1 exists, so request 2 with a null arg stores 0 and with any other arg
                // stores 1.
                if (arg == null) {
                    initialized = 0;
                } else {
                    initialized = 1;
                }

                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    static {
        Transform instance = new Transform();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Transform.class, instance);
    }

    public static Transform getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
