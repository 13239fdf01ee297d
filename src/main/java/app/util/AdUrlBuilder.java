package app.util;

import android.content.Context;
import android.support.v4.media.e_2;
import android.text.TextUtils;

import androidx.appcompat.widget.j0_2;

import core.AppContext;

import logging.AdLogger;

import text.StringConcat;

public final class AdUrlBuilder {

    public static String buildUrl(String url) {
        Context c = AppContext.get();
        String newUrl = StringConcat.join(url, "?", e_2.a("m=ads").append(TextUtils.concat("&pk=", c.getPackageName())).toString());
        AdLogger.log(j0_2.a("url = ", newUrl));
        return newUrl;
    }
}
