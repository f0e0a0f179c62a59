package com.elbelor.sdk.util.vphttpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * One HTTP response. contentLength is -1 when no length came; contentType and encoding are null
 * when the server named none.
 */
public class Response {
    public int code;
    public String message;
    public Map<String, List<String>> headers;
    public int contentLength;
    public String contentType;
    public String encoding;

    private byte[] body;

    /**
     * Reads the whole stream, closes it and keeps its bytes as the body. A null stream leaves no
     * body.
     */
    public void loadBody(InputStream in) throws IOException {
        if (in == null) {
            body = null;
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            body = out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The body as text in the response's charset, UTF-8 when none came; null when there is no
     * body.
     */
    public String getBodyString() {
        if (body == null) {
            return null;
        }
        return new String(body, Charset.forName(encoding != null ? encoding : "UTF-8"));
    }
}
