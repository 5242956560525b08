/*
 * Volley string request sent as a POST. Its body is the form-encoded params map, and the
 * Content-Type header matches that encoding. Caching is switched off in the constructor.
 */
package com.belvavex.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST (x-www-form-urlencoded) of the given fields, never answered from the cache.
 */
public class FormRequest extends StringRequest {

    private final Map<String, String> params;

    public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes the map returned here into the request body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This replaces the default headers, so Content-Type is the only header added.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
