/*
 * Pairs parsed data with the OkHttp Call that produced it; success stores both, while error stores
 * only the call, so data stays null.
 */
package app.http;

import okhttp3.Call;

public final class Response<T> {
    public T data;
    public Call rawResponse;

    public static Response success(Object data, Call rawResponse, okhttp3.Response income) {
        Response response = new Response();
        response.data = data;
        response.rawResponse = rawResponse;

        return response;
    }

    public static Response error(Call rawResponse, okhttp3.Response income) {
        Response response = new Response();
        response.rawResponse = rawResponse;
        return response;
    }
}
