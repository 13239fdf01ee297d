/*
 * Only a successful response with a body reaches cacheAdsConfig; request failures and body read
 * errors go to CrashLogger, and every ending clears isRefreshing on the service.
 */
package callback;

import androidx.annotation.NonNull;

import com.free.ads.service.AdIntentService;

import java.io.IOException;

import crash.CrashLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of AdIntentService's config request: the body is cached; either way the service may
 * refresh again.
 */
public final class AdsConfigCallback implements Callback {
    public final AdIntentService service;

    public AdsConfigCallback(AdIntentService service) {
        this.service = service;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        CrashLogger.report(e);
        service.isRefreshing = false;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body at once and may throw IOException, which the catch
                // below reports.
                AdIntentService.cacheAdsConfig(service, response.body().string());
            }
        } catch (IOException e) {
            CrashLogger.report(e);
        } finally {
            // Closing in finally releases the response even when it was unsuccessful or reading
            // its body failed.
            response.close();
            service.isRefreshing = false;
        }
    }
}
