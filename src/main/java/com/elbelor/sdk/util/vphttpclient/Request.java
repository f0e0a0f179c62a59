/*
 * Holds an HTTP request's parts in public, mutable fields, renders its parameters as a
 * form-encoded string and gives a one-line form for logs.
 */
package com.elbelor.sdk.util.vphttpclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request: method, URL, parameters and headers. Parameters and headers may be null.
 */
public class Request {
    public String method;
    public String url;
    public Map<String, String> params;
    public Map<String, String> headers;

    public Request(String method, String url, Map<String, String> params, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    /**
     * The parameters URL-encoded in UTF-8 as "k=v&k2=v2", empty when there are none.
     */
    public String getParamString() {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // The separator goes before every pair but the first: a map iterating a=1 then
                    // b=2 gives "a=1&b=2". Pair order follows the map's iteration order.
                    if (builder.length() > 0) {
                        builder.append('&');
                    }
                    // URLEncoder writes a space as "+" and escapes reserved characters such as "&"
                    // and "=".
                    builder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this only turns the checked exception
                // into an unchecked one.
                throw new RuntimeException(e);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "Request " + method + " " + url + " params=" + params + " headers=" + headers;
    }
}
