/*
 * Exercises VPHttpClientAsyncTask's static request methods against a LocalServer. A single
 * listener stores the response or the incomplete flag and then sets done. Each test starts a
 * request and blocks in LocalServer.await until done is true, then checks both what the server
 * recorded and what came back.
 */
package com.elbelor.sdk.util.vphttpclient;

import com.elbelor.sdk.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VPHttpClientAsyncTaskTest {
    private final LocalServer server = new LocalServer();
    private Response response;
    /**
     * Never reset, but each test runs on a new instance, so the flag starts false every time.
     */
    private boolean incomplete;
    private boolean done;

    private final IResponseListener listener = new IResponseListener() {
        @Override
        public void onComplete(IVPHttpClient client, Response result) {
            response = result;
            done = true;
        }

        @Override
        public void onIncomplete(IVPHttpClient client) {
            incomplete = true;
            done = true;
        }
    };

    public VPHttpClientAsyncTaskTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Clears done and response first, so a second call in the same test waits for its own reply
     * and does not return the previous one.
     */
    private Response send(String method, String path, Map<String, String> params) throws Exception {
        done = false;
        response = null;
        VPHttpClientAsyncTask.RequestAsync(method, server.url(path), params, null, listener);
        LocalServer.await(() -> done);
        return response;
    }

    @Test
    public void getSendsParametersInTheQueryAndReadsBodyInItsCharset() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // The space in "a b" is sent as "+", and é as its UTF-8 bytes %C3%A9. The LinkedHashMap
        // keeps q before n in the query.
        params.put("q", "a b");
        params.put("n", "\u00e9");
        done = false;
        VPHttpClientAsyncTask.GetAsync(server.url("/latin"), params, Map.of("X-Game", "1"), listener);
        LocalServer.await(() -> done);
        assertEquals(List.of("GET /latin?q=a+b&n=%C3%A9 "), server.requests);
        assertEquals(200, response.code);
        assertEquals("text/plain", response.contentType);
        // The body is decoded in the charset the server declared, so the ISO-8859-1 byte for é
        // comes back as "hé".
        assertEquals("iso-8859-1", response.encoding);
        assertEquals("h\u00e9", response.getBodyString());
    }

    @Test
    public void postSendsParametersAsAForm() throws Exception {
        done = false;
        VPHttpClientAsyncTask.PostAsync(server.url("/score"), Map.of("points", "10"), null, listener);
        LocalServer.await(() -> done);
        // POST parameters travel in the body as a form ("points=10"), not in the query. The server
        // records each request as its method, path and body.
        assertEquals(List.of("POST /score points=10"), server.requests);
        assertEquals("ok", response.getBodyString());
    }

    @Test
    public void errorStatusReachesOnCompleteWithItsBody() throws Exception {
        // An error status still arrives through onComplete, carrying its status code and body.
        assertEquals(404, send("GET", "/404", null).code);
        assertEquals("missing", response.getBodyString());
        // The second error route must also yield a readable "missing" body.
        assertEquals("missing", send("GET", "/gzip404", null).getBodyString());
    }

    @Test
    public void otherMethodGivesOnIncomplete() throws Exception {
        // An unsupported method ends in onIncomplete with no response, and nothing reaches the
        // server.
        assertEquals(null, send("PUT", "/x", null));
        assertTrue(incomplete);
        assertTrue(server.requests.isEmpty());
    }
}
