/*
 * Wraps one of several default instances in ProtoWrapperBase. The argument values go unused, so
 * only the static types passed pick the constructor and therefore the starting instance.
 */
package app.ocr.proto;

import config.ConfigMarker;
import location.LocationMarker;

public final class ServiceRequest extends ProtoWrapperBase implements ProtoDynamicMethods {
    public ServiceRequest() {
        super(ServiceRequestDefaults.getDefaultInstance());
    }

    public ServiceRequest(ProtoMarker marker) {
        super(RequestPayload.getDefaultInstance());
    }

    public ServiceRequest(ProtoMarker marker, android.support.v4.media.a_2 mediaTag) {
        super(RequestOptions.getDefaultInstance());
    }

    public ServiceRequest(ProtoMarker marker, android.support.v4.media.b_2 mediaTag) {
        super(RequestHeader.getDefaultInstance());
    }

    public ServiceRequest(androidx.activity.i_2 activityTag) {
        super(RequestStatus.getDefaultInstance());
    }

    /**
     * For example, new ServiceRequest((LocationMarker) null) starts from LocationQuery's default
     * instance.
     */
    public ServiceRequest(LocationMarker marker) {
        super(LocationQuery.getDefaultInstance());
    }

    public ServiceRequest(ConfigMarker marker) {
        super(ConfigRequest.getDefaultInstance());
    }
}
