package app.http;

import net.HttpCall;
import net.HttpResponse;

public final class Response<T> {
    public T data;
    public HttpCall rawResponse;

    /**
     * Only data and rawResponse are kept; error() leaves data null.
     */
    public static Response success(Object data, HttpCall rawResponse, HttpResponse income) {
        Response response = new Response();
        response.data = data;
        response.rawResponse = rawResponse;

        return response;
    }

    public static Response error(HttpCall rawResponse, HttpResponse income) {
        Response response = new Response();
        response.rawResponse = rawResponse;
        return response;
    }
}
