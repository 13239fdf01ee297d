/*
 * Wraps a default instance in ProtoWrapperBase. Which instance depends only on the constructor
 * chosen by argument type; for example, a LocationMarker alone selects LocationResponse.
 */
package app.ocr.proto;

import location.LocationMarker;
import response.ResponseMarker;

public final class ServiceResponse extends ProtoWrapperBase implements ProtoDynamicMethods {
    public ServiceResponse() {
        super(ServiceResponseDefaults.getDefaultInstance());
    }

    public ServiceResponse(LocationMarker marker) {
        super(LocationResponse.getDefaultInstance());
    }

    public ServiceResponse(LocationMarker marker, android.support.v4.media.a_2 mediaTag) {
        super(LocationDetails.getDefaultInstance());
    }

    public ServiceResponse(ResponseMarker marker) {
        super(ResponsePayload.getDefaultInstance());
    }
}
