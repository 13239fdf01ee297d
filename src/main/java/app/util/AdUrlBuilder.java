/*
 * Appends a query made of m=ads and the running app's package name to a base URL, then logs and
 * returns the result.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import core.AppContext;

import logging.AdLogger;

import text.StringConcat;

public final class AdUrlBuilder {

    public static String buildUrl(String url) {
        Context c = AppContext.get();
        String newUrl = StringConcat.join(url, "?", new StringBuilder("m=ads").append(TextUtils.concat("&pk=", c.getPackageName())).toString());
        AdLogger.log("url = " + newUrl);
        return newUrl;
    }

    /** The name the splash screen calls buildUrl by. */
    public static String build(String url) {
        return buildUrl(url);
    }
}
