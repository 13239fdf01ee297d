/*
 * Builds one configured w_2 client at construction and exposes a shared instance through
 * ClientHolder. The constructor fills a w_2.a_2 builder in several steps. It adds a kb.a_2 logger
 * set to Level.INFO and sets three builder fields from b_2.b with 60000 milliseconds. It then
 * creates a TLS SSLContext around a single trust manager taken from jb.a_2. Finally it installs
 * that context's socket factory, the trust manager and jb.a_2.b as hostname verifier before
 * building.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import bg.w_2;

import threading.b_2;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jg.h_2;

import app.core.s_2;

import t.i_2;

/**
 * Shared HTTP client with request logging and 60 second timeouts.
 */
public final class ApiClient {
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int defaultCount = 3;
    public long defaultDuration = -1L;
    public int defaultMode = 2;
    public w_2 client;

    public ApiClient() {
        w_2.a_2 builder = new w_2.a_2();
        kb.a_2 logger = new kb.a_2();
        i_2.a(logger.a, "printLevel == null. Use Level.NONE instead.");
        logger.a = 4;
        logger.b = Level.INFO;
        builder.c.add(logger);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        s_2.f(unit, "unit");
        builder.w = b_2.b(60000L, unit);
        builder.x = b_2.b(60000L, unit);
        builder.v = b_2.b(60000L, unit);
        // An empty certificate array is passed to jb.a_2.a; the code below handles both a returned
        // array and a null result.
        InputStream[] certificates = new InputStream[0];
        X509TrustManager trustManager;
        SSLSocketFactory socketFactory;
        try {
            TrustManager[] managers = jb.a_2.a(certificates);
            if (managers != null) {
                // Use the first X509 trust manager, if any
                int length = managers.length;
                // Keeps the first X509TrustManager in array order; an array without one leaves
                // trustManager null.
                int i = 0;
                while (true) {
                    if (i >= length) {
                        trustManager = null;
                        break;
                    }
                    TrustManager candidate = managers[i];
                    if (candidate instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) candidate;
                        break;
                    }
                    i++;
                }
            } else {
                trustManager = jb.a_2.a;
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the null SecureRandom
            // leaves the choice of random source to the provider.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are wrapped in AssertionError. A failure therefore surfaces
            // as an Error from the constructor, and from ClientHolder's static initializer on
            // first use.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        s_2.f(socketFactory, "sslSocketFactory");
        s_2.f(trustManager, "trustManager");
        // builder.z is reset to null unless s_2.a reports both the socket factory and the trust
        // manager unchanged from the builder's current values; the hostname verifier gets the same
        // check below.
        if (!s_2.a(socketFactory, builder.n) || !s_2.a(trustManager, builder.o_2)) {
            builder.z = null;
        }
        builder.n = socketFactory;
        h_2.a_2 platform = h_2.a;
        builder.t = h_2.b.b(trustManager);
        builder.o_2 = trustManager;
        HostnameVerifier hostnameVerifier = jb.a_2.b;
        if (!s_2.a(hostnameVerifier, builder.r)) {
            builder.z = null;
        }
        builder.r = hostnameVerifier;
        client = new w_2(builder);
    }

    public static final class ClientHolder {
        /**
         * Created when ClientHolder is first initialized, which the JVM does once and
         * thread-safely, so every caller shares this single client.
         */
        public static ApiClient instance = new ApiClient();
    }
}
