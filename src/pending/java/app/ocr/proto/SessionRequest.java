/*
 * ProtoMessageLite subclass started from SessionRequestDefaults' default instance.
 */
package app.ocr.proto;

public final class SessionRequest extends ProtoMessageLite {
    public SessionRequest() {
        super(SessionRequestDefaults.getDefaultInstance());
    }
}
