/*
 * Holds two objects, owner and key, whose types depend on the constructor used, and uses them
 * either to pass a string to AdUtils or to start a messaging request. In the request role, the
 * owner must be a FirebaseMessaging instance and the key a string; requests with the same key
 * share a single pending result.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import adsutil.AdUtils;

import app.ocr.proto.LogEvent;
import app.ocr.proto.LogSettings;

import internal.RequestCleanup;
import internal.StringSink;

import messaging.RequestTracker;
import messaging.SenderIds;
import messaging.TokenRpc;

import runtime.AdsRuntime;

import tasks.PendingResult;
import tasks.ResultContinuation;

public final class TopicRequest implements StringSink, ResultContinuation {

    public final Object owner;
    public final Object key;

    /**
     * This constructor stores its arguments in reverse order: the first becomes the key and the
     * second the owner.
     */
    public TopicRequest(Object obj, Object obj2) {
        this.owner = obj2;
        this.key = obj;
    }

    public static TopicRequest create(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(str2)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        // With two String arguments, Java picks the (Object, String) overload, so the name becomes
        // owner and the version becomes key.
        return new TopicRequest(str, str2);
    }

    @Override
    public final void accept(String value) {
        AdUtils utils = AdsRuntime.INSTANCE.utils;
        // Requires a Context owner and a String key, as stored by the Context constructor.
        AdUtils.handle((Context) this.owner, (String) this.key, value);
    }

    @Override
    public final Object then(PendingResult task) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.owner;
        String str = (String) this.key;
        RequestTracker tracker = firebaseMessaging.f;
        // Reuses an in-flight request for the same key, otherwise starts and records a new one.
        synchronized (tracker) {
            PendingResult pendingResult = (PendingResult) tracker.requests.getOrDefault(str, null);
            if (pendingResult != null) {
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    String valueOf = String.valueOf(str);
                    Log.d("FirebaseMessaging", valueOf.length() != 0 ? "Joining ongoing request for: ".concat(valueOf) : new String("Joining ongoing request for: "));
                }
            } else {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    String valueOf2 = String.valueOf(str);
                    Log.d("FirebaseMessaging", valueOf2.length() != 0 ? "Making new request for: ".concat(valueOf2) : new String("Making new request for: "));
                }
                TokenRpc rpc = firebaseMessaging.e;
                // The earlier task's string result is sent with the default sender id, "*" and an
                // empty Bundle, and a RequestCleanup for this key runs on the tracker's executor.
                pendingResult = rpc.extract(rpc.send((String) task.getResult(), SenderIds.defaultSenderId(rpc.app), "*", new Bundle())).continueWith(tracker.executor, new RequestCleanup(tracker, str));
                tracker.requests.put(str, pendingResult);
            }
            return pendingResult;
        }
    }

    public TopicRequest(Object obj, String str) {
        this.owner = obj;
        this.key = str;
    }

    public TopicRequest(LogEvent event) {
        // The log event becomes the key and the default settings the owner.
        LogSettings settings = LogSettings.DEFAULT;
        this.key = event;
        this.owner = settings;
    }

    public TopicRequest(Context context, String str) {
        this.owner = context;
        this.key = str;
    }
}
