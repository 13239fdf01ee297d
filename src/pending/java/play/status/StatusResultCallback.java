/*
 * Receives a status code from a Play services callback and gives the result holder a Status built
 * from that code.
 */
package play.status;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.service.zaa;

public final class StatusResultCallback extends zaa {
    public final BaseImplementation.ResultHolder<com.google.android.gms.common.api.Status> resultHolder;

    public StatusResultCallback(BaseImplementation.ResultHolder<com.google.android.gms.common.api.Status> resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zab(int statusCode) {
        // The code is passed through unchanged, so 0 reaches the holder as a Status with code 0.
        this.resultHolder.setResult(new com.google.android.gms.common.api.Status(statusCode));
    }
}
