/*
 * Tests of JsonRpcRequest against a local SdkServer. The pelvevan.rpc.url system property is set
 * to the server's address, each method's listener appends a line to replies, and server.calls
 * keeps each JSON-RPC call received, in order. The assertions that follow directly after
 * startUrlWithOptions rely on the replies having already arrived when it returns.
 */
package com.pelvevan.sdk.jsonrpc;

import com.pelvevan.sdk.jsonrpc.methods.PingJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.methods.TrackInstallsRpcMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.SdkServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonRpcRequestTest {
    /**
     * A fresh server per test instance, stopped in tearDown.
     */
    private final SdkServer server = SdkServer.start();
    private final List<String> replies = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    /** A batch goes out with ids 1..n; each reply reaches its own method, results as success and error replies as errors. */
    @Test
    public void repliesReachTheirMethods() throws IOException {
        // Points the request at this test's server.
        System.setProperty("pelvevan.rpc.url", server.url());
        PingJsonRpcMethod ping = new PingJsonRpcMethod(new HashMap<>());
        ping.setPingListener((result, error) -> replies.add("ping " + result + " " + error));
        TrackInstallsRpcMethod track = new TrackInstallsRpcMethod(new HashMap<>());
        track.setTrackInstallsListener((result, error) -> replies.add("track " + result + " " + error));
        Map<String, String> options = new HashMap<>();
        options.put(JsonRpcRequestConstants.kAMJsonRpcRequestParameterAppIdKey, "app");
        options.put(JsonRpcRequestConstants.kAMJsonRpcRequestParameterApiKey, "key");
        // Sends two methods in one batch, and the replies come back in method order.
        new JsonRpcRequest(ping, track).startUrlWithOptions(JsonRpcRequestConstants.AMJsonRpcURLString, options);
        assertEquals(2, replies.size());
        assertEquals("ping pong null", replies.get(0));
        // Track gets an error reply because its params lack uid, and the error text joins the
        // code, message and data.
        assertEquals("track null code: -32602 message: Invalid params data: missing uid", replies.get(1));
        // Call ids follow method order, starting at 1.
        assertEquals(1, server.calls.get(0).get("id").getAsInt());
        assertEquals(2, server.calls.get(1).get("id").getAsInt());

        // Without the app id the request goes out unsigned, and the server refuses it with an
        // authorization error.
        options.remove(JsonRpcRequestConstants.kAMJsonRpcRequestParameterAppIdKey);
        // An anonymous subclass with an instance initializer sets the listener inline.
        new JsonRpcRequest(new PingJsonRpcMethod(new HashMap<>()) {{
            setPingListener((result, error) -> replies.add("unsigned " + result + " " + error));
        }}).startUrlWithOptions(JsonRpcRequestConstants.AMJsonRpcURLString, options);
        assertEquals("unsigned null code: -32001 message: Unauthorized data: X-AppId and X-Sign headers are required", replies.get(2));
    }

    /** Parameters beyond ASCII reach the server whole, as UTF-8. */
    @Test
    public void sendsNonAsciiParameters() throws IOException {
        System.setProperty("pelvevan.rpc.url", server.url());
        Map<String, Object> params = new HashMap<>();
        // A non-ASCII value, compared whole on the server side to show that it was sent as UTF-8.
        params.put("name", "\u041c\u0430\u0448\u0430");
        Map<String, String> options = new HashMap<>();
        // Only an app id is given here, with no api key, and the call still reaches the server.
        options.put(JsonRpcRequestConstants.kAMJsonRpcRequestParameterAppIdKey, "app");
        new JsonRpcRequest(new PingJsonRpcMethod(params)).startUrlWithOptions(JsonRpcRequestConstants.AMJsonRpcURLString, options);
        assertEquals("\u041c\u0430\u0448\u0430", server.calls.get(0).getAsJsonObject("params").get("name").getAsString());
    }
}
