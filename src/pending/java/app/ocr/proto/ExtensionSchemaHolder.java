package app.ocr.proto;

public final class ExtensionSchemaHolder {
    public static final ExtensionSchemaLite LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema FULL_SCHEMA;

    static {
        ExtensionSchema schema = null;
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            schema = (ExtensionSchema) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception th) {
            // The full schema is optional; it stays null when it cannot be loaded.
        }
        FULL_SCHEMA = schema;
    }
}
