/*
 * Tests PelveVanApi against a local content server, with an OkHttp interceptor recording every
 * request body the client sends. This lets tests check the JSON-RPC envelope as well as the
 * replies. JUnit builds a new instance for each test, so each test gets its own server, URL
 * property and sent list.
 */
package com.pelvevan.masha.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvevan.masha.api.request.ItemsDownloadParams;
import com.pelvevan.masha.api.request.PaymentVerifyParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;
import standin.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PelveVanApiTest {
    private final ContentServer server = ContentServer.start();
    /**
     * Unknown fields are ignored, so a recorded envelope parses whatever other members it carries.
     */
    private final ObjectMapper json = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final List<JsonNode> sent = new ArrayList<>();
    private final PelveVanApi api;

    public PelveVanApiTest() {
        // The property is set before PelveVanApi is built, so the API under test addresses this
        // instance's server.
        System.setProperty(PelveVanApi.URL_PROPERTY, server.url());
        // Copies the request body into a buffer and parses it, then passes the unchanged request
        // on. As a result, sent holds the calls in the order they were made.
        api = new PelveVanApi(new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            sent.add(json.readTree(body.readUtf8()));
            return chain.proceed(chain.request());
        }).build(), json);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Each call posts a JSON-RPC 2.0 envelope with a fresh id to the base URL and reads the result. */
    @Test
    public void postsEnvelopeAndReadsResult() throws Exception {
        String url = api.itemsDownload(new ItemsDownloadParams.Builder().itemId(1001).build()).toBlocking().value().result.url;
        assertEquals(server.url() + "media/1001.mp4", url);
        api.itemsDownload(new ItemsDownloadParams.Builder().itemId(1002).build()).toBlocking().value();
        JsonNode first = sent.get(0);
        assertEquals("2.0", first.get("jsonrpc").asText());
        assertEquals("items.download", first.get("method").asText());
        assertEquals(1001, first.get("params").get("itemId").asInt());
        // Ids come from the two calls in turn: if the first id is 5, the second must be 6.
        assertEquals(first.get("id").asInt() + 1, sent.get(1).get("id").asInt());
    }

    /** An error reply becomes onError carrying the server's message, on Single and Observable calls alike. */
    @Test
    public void errorReplyBecomesOnErrorWithItsMessage() {
        try {
            api.itemsDownload(new ItemsDownloadParams.Builder().itemId(9999).build()).toBlocking().value();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unknown item 9999", e.getMessage());
        }
        // The signed data is itself JSON, escaped inside the payload string, and the signature is
        // empty.
        String payload = "{\"signeddata\":\"{\\\"productId\\\":\\\"episode1003\\\"}\",\"signature\":\"\"}";
        try {
            api.paymentVerify(new PaymentVerifyParams.Builder().payload(payload).build()).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertEquals("not paid", e.getMessage());
        }
    }
}
