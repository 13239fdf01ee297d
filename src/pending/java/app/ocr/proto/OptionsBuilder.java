/*
 * Wraps one of four message default instances; the unread argument's static type picks which, so
 * Settings passes a null EditorToken and Descriptor a null ResultKt.
 */
package app.ocr.proto;

public final class OptionsBuilder
        extends ProtoWrapperBase implements ProtoDynamicMethods {
    public OptionsBuilder(editor.EditorToken tag) {
        super(Settings.getDefaultInstance());
    }

    public OptionsBuilder(document.DocumentHelper tag) {
        super(ListItem.getDefaultInstance());
    }

    public OptionsBuilder(geometry.ResultKt tag) {
        super(Descriptor.getDefaultInstance());
    }

    public OptionsBuilder() {
        super(DefaultOptions.getDefaultInstance());
    }
}
