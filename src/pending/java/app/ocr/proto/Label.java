/*
 * Message holding a ByteData and a string; dynamicMethod returns schema info over three entries,
 * fresh instances, a LabelBuilder or the shared default, and reports itself initialized for
 * request 1.
 */
package app.ocr.proto;

public final class Label extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    /**
     * Starts as ByteData.EMPTY, a shared constant, rather than null.
     */
    private ByteData kind_ = ByteData.EMPTY;
    private int bitField0;
    private String text_ = "";

    public Label() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Case index is request minus one; unmatched requests return null.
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
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new Label();
            case 4:
                // The typed null GeometryUtils selects which LabelBuilder constructor runs; the
                // argument itself is null.
                return new LabelBuilder((geometry.GeometryUtils)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final Label DEFAULT_INSTANCE;

    static {
        Label instance = new Label();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Label.class, instance);
    }

    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
