/*
 * Stands in for Google Mobile Ads' internal ad-request parcel, named params.AdRequestParams in
 * the decompiled tree. Only its type is used.
 */
package params;

public final class AdRequestParams {
}
