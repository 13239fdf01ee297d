/*
 * Message with two strings, three nested messages, an ExtraConfig and three ints; dynamicMethod
 * serves schema info that includes RequestFieldVerifier, fresh instances, a RequestBuilder and the
 * shared default.
 */
package app.ocr.proto;

public final class Request extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private String name_ = "";
    private String description_ = "";
    private PrimaryMessage primary_;
    private int priority_;
    private int bitField0;
    private ModelSettingsMessage secondary_;
    private ExtraConfig extra_;
    private TertiaryMessage tertiary_;
    /**
     * code_ starts at -1 rather than 0, so the default instance carries -1 here.
     */
    private int code_ = -1;

    /**
     * priority_ is set to 1 here instead of at its declaration; either way every instance, the
     * default included, starts with priority 1.
     */
    public Request() {
        this.priority_ = 1;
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
                Object[] objects = new Object[]{"",
                        "",
                        "",
                        "",
                        RequestFieldVerifier.INSTANCE,
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new Request();
            case 4:
                // Typed nulls for FormatToken and b_2 pick the RequestBuilder constructor.
                return new RequestBuilder((format.FormatToken)null, (android.support.v4.media.b_2)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final Request DEFAULT_INSTANCE;

    static {
        Request instance = new Request();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Request.class, instance);
    }

    public static Request getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
