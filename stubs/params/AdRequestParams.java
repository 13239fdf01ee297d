/*
 * Stands in for Google Mobile Ads' internal ad-request parcel, named params.AdRequestParams in
 * the decompiled tree. It keeps the network extras bundles that a request is given.
 */
package params;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequestParams {
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public void addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
        this.networkExtras.put(adapterClass, networkExtras);
    }
}
