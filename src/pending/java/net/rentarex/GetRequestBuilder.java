/*
 * Builds a GET request with no body. On each call the url is rebuilt from the query params and the
 * endpoint address, and the stored headers are copied in.
 */
package net.rentarex;

import httpclient.HttpBody;
import httpclient.HttpRequest;

import httputil.BinderBase;

import requestbase.QueryRequestBase;

public final class GetRequestBuilder<T> extends QueryRequestBase<T, GetRequestBuilder<T>> {
    @Override
    public final HttpRequest build(HttpBody body) {
        this.url = BinderBase.buildUrl(this.params, endpoint.address);
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder();
        BinderBase.applyHeaders(httpRequestBuilder, this.headers);
        httpRequestBuilder.method("GET", null);
        httpRequestBuilder.url(this.url);
        httpRequestBuilder.prepare();
        return httpRequestBuilder.build();
    }
}
