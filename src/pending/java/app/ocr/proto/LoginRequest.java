/*
 * ProtoMessageLite subclass created around LoginRequestDefaults' default instance.
 */
package app.ocr.proto;

public final class LoginRequest extends ProtoMessageLite {
    public LoginRequest() {
        super(LoginRequestDefaults.getDefaultInstance());
    }
}
