/*
 * Tests point SDK code at url(path), then read requests to see what arrived. Callbacks that the
 * SDK posts to the main looper only run when a test drives that looper, which await does while the
 * server answers on its own thread. close stops the server.
 */
package com.elbelor.sdk;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 that records each request as "METHOD uri body". "/latin" answers "h\u00e9" in ISO-8859-1, "/404" answers 404
 * "missing" and "/gzip404" the same gzipped; anything else 200 "ok".
 */
public class LocalServer implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request is recorded before any reply, so a test that has seen the response also
            // finds the record.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // "/gzip404" also ends with "404", so it gets the "missing" body and status 404. The é
            // takes one byte in ISO-8859-1, so "/latin" sends two bytes that read back correctly
            // only through the declared charset.
            byte[] body = (path.endsWith("404") ? "missing" : path.equals("/latin") ? "h\u00e9" : "ok").getBytes(ISO_8859_1);
            exchange.getResponseHeaders().add("Content-Type", "text/plain" + (path.equals("/latin") ? "; charset=ISO-8859-1" : ""));
            if (path.equals("/gzip404")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream writes its trailer before the bytes are taken.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The length is taken after compression, since body may have been replaced.
            exchange.sendResponseHeaders(path.endsWith("404") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Running posted tasks and then sleeping lets both the main looper and the server
            // thread make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final pass runs anything posted as the condition became true; a timeout throws
        // nothing, so the caller's assertion reports it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
