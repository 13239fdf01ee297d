/*
 * Exposes a message type's layout, default instance, parser and syntax, and is comparable.
 */
package app.ocr.proto;

public interface MessageDescriptor extends Comparable {
    int getFieldCount();

    FieldTypes getFieldTypes();

    NativeAdCallback getDefaultInstanceForType();

    Parser getParser();

    Syntax getSyntax();

    boolean hasExtensions();

    boolean isLite();
}
