/*
 * Message holding two floats and a bit field; dynamicMethod returns its schema, new instances, a
 * ServiceRequest builder or the shared default, and always reports itself initialized.
 */
package app.ocr.proto;

public final class Dimensions extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private float width_;
    private float height_;
    private int bitField0;

    public Dimensions() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = 1;
        // Request numbers start at 1, so case 0 is request 1; numbers outside 1 to 6 return null.
        switch(method - 1) {
            case 0:
                return initialized;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"",
                        "",
                        ""
                };
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new Dimensions();
            case 4:
                // Only the static type of this null argument matters, choosing which
                // ServiceRequest constructor runs.
                return new ServiceRequest((androidx.activity.i_2)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final Dimensions DEFAULT_INSTANCE;

    static {
        Dimensions instance = new Dimensions();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Dimensions.class, instance);
    }

    public static Dimensions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
