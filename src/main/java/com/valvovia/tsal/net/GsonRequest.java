/*
 * Turns a Volley HTTP response into a typed object with Gson and hands it to a success listener.
 * The caller supplies either a Class or a reflective Type, such as one from a TypeToken subclass.
 * parseNetworkResponse decodes the body to text and chooses raw-string, class-based or type-based
 * parsing. Volley then passes the result to deliverResponse.
 */
package com.valvovia.tsal.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.valvovia.tsal.utils.ToastUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private final Gson gson;
    private final Class<T> clazz;
    /**
     * Set only by the Type constructor. The Class constructor leaves it null and the Type
     * constructor leaves clazz null, so parsing follows whichever was given.
     */
    private Type type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Type type, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener, String dateFormat) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
        // With a pattern, Gson reads Date fields using it instead of its default date handling.
        if (dateFormat == null) {
            gson = new Gson();
        } else {
            gson = new GsonBuilder().setDateFormat(dateFormat).create();
        }
        clazz = null;
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener, String dateFormat) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        if (dateFormat == null) {
            gson = new Gson();
        } else {
            gson = new GsonBuilder().setDateFormat(dateFormat).create();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers; a supplied map is returned as it is.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Charset comes from the Content-Type header, falling back to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            ToastUtils.logDebug("morgan-response", json);
            // Asking for String.class returns the decoded body unparsed and skips Gson, even for
            // text that is not JSON.
            if (String.class == clazz) {
                return Response.success((T) json, HttpHeaderParser.parseCacheHeaders(response));
            } else if (null != clazz) {
                return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } else if (null != type) {
                // Type-based parsing handles generic targets such as List<String>, which a Class
                // object cannot describe.
                return Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley routes to the error listener instead
            // of deliverResponse.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
        // Reached when clazz and type are both null.
        return null;
    }

    @Override
    protected void deliverResponse(T response) {
        // Requires a non-null listener, which receives the value returned by parseNetworkResponse.
        listener.onResponse(response);
    }
}
