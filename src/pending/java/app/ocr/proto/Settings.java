/*
 * Message with three strings and an int; dynamicMethod returns schema info ending in
 * SettingsFieldVerifier, fresh instances, an OptionsBuilder or the shared default, and reports
 * initialized for request 1.
 */
package app.ocr.proto;

public final class Settings extends GeneratedMessageBase
        implements ProtoDynamicMethods {
    private String title_ = "";
    private String author_ = "";
    private int revision_;
    private int bitField0;
    private String locale_ = "";

    public Settings() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        byte initialized = (byte)1;
        // Request minus one picks the case; requests outside 1 to 6 get null.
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
                        "",
                        SettingsFieldVerifier.INSTANCE
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            case 3:
                return new Settings();
            case 4:
                // A null EditorToken picks the OptionsBuilder constructor that wraps Settings' own
                // default instance, as OptionsBuilder shows.
                return new OptionsBuilder((editor.EditorToken)null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final Settings DEFAULT_INSTANCE;

    static {
        Settings instance = new Settings();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(Settings.class, instance);
    }

    public static Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
