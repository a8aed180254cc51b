/*
 * Collects request settings through chained setters, then build() turns them into a GsonRequest
 * whose success and error callbacks both forward to one ResultListener. The constructor used
 * decides whether the response is parsed by Class or by Type. The anonymous request subclasses
 * read body, content type, params and encoding from this builder whenever Volley asks for them.
 * setListener must be called before any response is delivered.
 */
package com.valvovia.tsal.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import errors.ApiError;

import java.lang.reflect.Type;
import java.util.Map;

public class RequestBuilder<T> {

    /**
     * Adapts Volley's success callback to ResultListener; listener is read when the response
     * arrives, not captured when build() runs.
     */
    private Response.Listener<T> successListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            listener.onResult(response);
        }
    };

    /**
     * Wraps each VolleyError, including a ParseError from GsonRequest, in an ApiError before
     * passing it on.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onError(new ApiError(error));
        }
    };

    private String url;
    private Class<T> responseClass;
    private Type responseType;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String body;
    /**
     * If left unset this stays 0, which is Volley's Request.Method.GET.
     */
    private int method;
    private String contentType;
    private String paramsEncoding;
    private ResultListener<T> listener;
    private String dateFormat;
    private boolean shouldCache = false;
     // default false

    public RequestBuilder(String url, Class<T> responseClass) {
        // Class-based parsing: responseType stays null, so build() takes the else branch.
        this.responseClass = responseClass;
        this.url = url;
    }

    public RequestBuilder(String url, Type responseType) {
        // Type-based parsing for generic results such as StringListType: because responseType is
        // non-null, build() chooses this path.
        this.responseType = responseType;
        this.url = url;
    }

    public Request<T> build() {

        Request<T> request;
        // A non-null responseType takes priority; the two branches differ only in which
        // GsonRequest constructor they call.
        if (responseType != null) {
            request = new GsonRequest<T>(method, url, responseType, headers, successListener, errorListener, dateFormat) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Without a body, Volley's default encodes getParams() as form data. A string
                    // body is converted with the platform default charset, which is UTF-8 on
                    // Android.
                    return body == null ? super.getBody() : body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // If a body is set but no content type, the request still carries Volley's
                    // form-encoded default.
                    return contentType == null ? super.getBodyContentType() : contentType;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params == null ? super.getParams() : params;
                }

                @Override
                protected String getParamsEncoding() {
                    return paramsEncoding == null ? super.getParamsEncoding() : paramsEncoding;
                }
            };
        } else {
            request = new GsonRequest<T>(method, url, responseClass, headers, successListener, errorListener, dateFormat) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return body == null ? super.getBody() : body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return contentType == null ? super.getBodyContentType() : contentType;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params == null ? super.getParams() : params;
                }

                @Override
                protected String getParamsEncoding() {
                    return paramsEncoding == null ? super.getParamsEncoding() : paramsEncoding;
                }
            };
        }

        // Method, url, headers, date format and caching are fixed into the request here, so
        // changing them after build() has no effect on it, unlike the overridden getters.
        request.setShouldCache(shouldCache);

        return request;
    }

    /**
     * Each setter returns this, so calls can be chained before build().
     */
    public RequestBuilder<T> setBody(String body) {
        this.body = body;
        return this;
    }

    public RequestBuilder<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public RequestBuilder<T> setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    public RequestBuilder<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * The callbacks above dereference this field, so it must be set before a response or error is
     * delivered.
     */
    public RequestBuilder<T> setListener(ResultListener<T> listener) {
        this.listener = listener;
        return this;
    }
}
