/*
 * Starts from SessionResponseDefaults' default instance, or from SessionDetails' when given a
 * marker and a tag, whose values go unused.
 */
package app.ocr.proto;

import session.SessionMarker;

public final class SessionResponse extends ProtoMessageLite {
    public SessionResponse() {
        super(SessionResponseDefaults.getDefaultInstance());
    }

    public SessionResponse(SessionMarker marker, android.support.v4.media.a_2 mediaTag) {
        super(SessionDetails.getDefaultInstance());
    }
}
