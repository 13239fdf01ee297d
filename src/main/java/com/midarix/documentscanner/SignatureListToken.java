/*
 * Captures the generic ArrayList<ImagePaths> type so Gson can rebuild the stored signature list.
 */
package com.midarix.documentscanner;

import com.google.gson.reflect.TypeToken;

import model.ImagePaths;

import java.util.ArrayList;

public final class SignatureListToken extends TypeToken<ArrayList<ImagePaths>> {
}
