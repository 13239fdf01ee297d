/*
 * Builds a POST request for the stored url and headers with the given body, first adding a
 * Content-Length header taken from the body's length.
 */
package net.rentarex;

import httpclient.HttpBody;
import httpclient.HttpRequest;

import httputil.BinderBase;

import java.io.IOException;

import nullcheck.NullChecks;

import requestbase.BodyRequestBase;

public final class PostRequestBuilder<T> extends BodyRequestBase<T, PostRequestBuilder<T>> {
    @Override
    public final HttpRequest build(HttpBody body) {
        try {
            // Added before applyHeaders so the copy includes it; if length() throws IOException,
            // the header is left out and the request is still built.
            addHeader("Content-Length", String.valueOf(body.length()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder();
        BinderBase.applyHeaders(httpRequestBuilder, this.headers);
        NullChecks.requireArgument(body, "body");
        httpRequestBuilder.method("POST", body);
        httpRequestBuilder.url(this.url);
        httpRequestBuilder.prepare();
        return httpRequestBuilder.build();
    }
}
