package com.midarix.documentscanner;

import model.ImagePaths;

import java.util.ArrayList;

/**
 * Fixes the generic type ArrayList<ImagePaths> for reading the saved signature list.
 */
public final class SignatureListToken extends ia.a_2<ArrayList<ImagePaths>> {
}
