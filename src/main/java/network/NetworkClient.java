package network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app shares for its requests.
 */
public final class NetworkClient {
    private static NetworkClient instance;
    public final OkHttpClient client;
    /** The same client, under the name the ad config requests use. */
    public final OkHttpClient okHttpClient;

    private NetworkClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        okHttpClient = client;
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }
}
