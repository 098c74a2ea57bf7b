// Stand-in for the app's content server, which cannot be had: a small local JSON-RPC 2.0 server
// over the catalogue in catalogue.json beside this file, with placeholder images and media files.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Answers items.list, items.download, ads.list, payment.verify and subscription.check (POST to
 * the base URL) and serves GET images/large/ID/N.png, images/mini/ID/N.png, images/app/NAME.png
 * and media/ID.mp4. Nothing is paid until {@link #markPaid} is called.
 */
public final class ContentServer {
    public static final String CATALOGUE = "stubs/standin/server/catalogue.json";
    /** Bytes of each placeholder media file (the catalogue's content.movie.protocols.http.size). */
    public static final int MEDIA_SIZE = 65536;
    private static final int[] COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1, 0x6D4C41};

    /** Names of the JSON-RPC methods received, in order. */
    public final List<String> methods = new CopyOnWriteArrayList<>();

    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer http;
    private final Map<String, Long> paidAt = new ConcurrentHashMap<>();
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Media file names (such as 1002.mp4) the server has lost: their URL answers 404. */
    public final Set<String> lostMedia = ConcurrentHashMap.newKeySet();

    private ContentServer() throws IOException {
        data = json.readTree(new File(CATALOGUE));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static ContentServer start() {
        try {
            ContentServer server = new ContentServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Marks the purchase of this Google id as paid; payment.verify then confirms it. */
    public void markPaid(String googleId) {
        paidAt.put(googleId, System.currentTimeMillis());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] body = null;
        String type = "application/json";
        if ("POST".equals(exchange.getRequestMethod())) {
            body = json.writeValueAsBytes(rpc(json.readTree(exchange.getRequestBody())));
        } else if (path.length == 4 && "images".equals(path[0])) {
            boolean large = "large".equals(path[1]);
            body = png(large ? 480 : 160, large ? 270 : 90, COLOURS[Math.abs((path[2] + path[3]).hashCode()) % COLOURS.length]);
            type = "image/png";
        } else if (path.length == 3 && "images".equals(path[0]) && "app".equals(path[1])) {
            body = png(96, 96, COLOURS[Math.abs(path[2].hashCode()) % COLOURS.length]);
            type = "image/png";
        } else if (path.length == 2 && "media".equals(path[0]) && path[1].endsWith(".mp4")
                && episode(path[1].substring(0, path[1].length() - 4)) != null && !lostMedia.contains(path[1])) {
            body = new byte[MEDIA_SIZE];
            for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + path[1].hashCode());
            type = "video/mp4";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private ObjectNode rpc(JsonNode request) {
        String method = request.path("method").asText();
        JsonNode params = request.path("params");
        methods.add(method);
        ObjectNode reply = json.createObjectNode().put("jsonrpc", "2.0");
        reply.set("id", request.get("id"));
        try {
            JsonNode result;
            switch (method) {
                case "items.list": result = itemsList(params); break;
                case "items.download": result = itemsDownload(params); break;
                case "ads.list": result = adsList(); break;
                case "payment.verify": result = paymentVerify(params); break;
                case "subscription.check": result = subscriptionCheck(params); break;
                default: throw new RpcError(-32601, "Method not found: " + method);
            }
            reply.set("result", result);
        } catch (RpcError e) {
            reply.putObject("error").put("code", e.code).put("message", e.getMessage());
        }
        return reply;
    }

    /** Items newer than lastItemVersion, without the excluded ids. */
    private JsonNode itemsList(JsonNode params) {
        int last = params.path("lastItemVersion").asInt(0);
        Set<Integer> exclude = new HashSet<>();
        params.path("exclude").forEach(id -> exclude.add(id.asInt()));
        ObjectNode result = json.createObjectNode();
        result.set("options", data.get("options"));
        int newest = 0;
        for (String list : new String[]{"tree", "content"}) {
            ArrayNode items = result.putArray(list);
            for (JsonNode item : data.get(list)) {
                newest = Math.max(newest, item.path("version").asInt());
                if (item.path("version").asInt() > last && !exclude.contains(item.path("id").asInt())) items.add(item);
            }
        }
        result.set("deleted", data.get("deleted"));
        return result.put("lastItemVersion", newest);
    }

    /** The media URL of any known episode, bought or not. */
    private JsonNode itemsDownload(JsonNode params) {
        JsonNode episode = episode(params.path("itemId").asText());
        if (episode == null) throw new RpcError(-32602, "Unknown item " + params.path("itemId").asText());
        // Unbought episodes are watched free with ads, so each one streams; the app offers the
        // download only for episodes that are available.
        return json.createObjectNode().put("url", url() + "media/" + episode.path("id").asInt() + ".mp4");
    }

    private JsonNode adsList() {
        ObjectNode result = json.createObjectNode();
        ArrayNode ads = result.putArray("ads");
        for (JsonNode ad : data.get("ads")) ads.add(((ObjectNode) ad.deepCopy()).put("image", url() + ad.path("image").asText()));
        return result;
    }

    /** Confirms a store purchase (params.payload = {signeddata, signature}) only when it is paid. */
    private JsonNode paymentVerify(JsonNode params) {
        String productId;
        try {
            JsonNode payload = json.readTree(params.path("payload").asText());
            productId = json.readTree(payload.path("signeddata").asText()).path("productId").asText();
        } catch (IOException e) {
            throw new RpcError(-32602, "Bad payload");
        }
        JsonNode item = byGoogleId(productId);
        if (item == null || !paidAt.containsKey(productId)) throw new RpcError(-32000, "not paid");
        String key = keys.entrySet().stream().filter(e -> e.getValue().equals(productId))
                .map(Map.Entry::getKey).findFirst().orElse("key-" + UUID.randomUUID());
        keys.put(key, productId);
        ArrayNode result = json.createArrayNode();
        result.addObject().put("externalProductId", productId).put("key", key).put("internalProductId", item.path("id").asInt());
        return result;
    }

    /** Active only for the key of a paid subscription, running for its period from payment. */
    private JsonNode subscriptionCheck(JsonNode params) {
        String googleId = keys.get(params.path("key").asText(""));
        JsonNode item = googleId == null ? null : byGoogleId(googleId);
        long start = 0;
        long end = 0;
        if (item != null && "subscription".equals(item.path("type").asText())) {
            start = paidAt.get(googleId);
            end = start + days(item) * 86400000L;
        }
        return json.createObjectNode().put("active", end > System.currentTimeMillis())
                .put("time_start_mc", start).put("time_end_mc", end);
    }

    private static int days(JsonNode subscription) {
        switch (subscription.path("attributes").path("subscription_type").asText()) {
            case "yearly": return 365;
            case "half_yearly": return 183;
            default: return 30;
        }
    }

    private JsonNode episode(String id) {
        for (JsonNode item : data.get("content")) {
            if ("movie".equals(item.path("type").asText()) && item.path("id").asText().equals(id)) return item;
        }
        return null;
    }

    private JsonNode byGoogleId(String googleId) {
        for (String list : new String[]{"tree", "content"}) {
            for (JsonNode item : data.get(list)) {
                if (googleId.equals(item.path("paymentInfo").path("googleplay").path("id").asText(null))) return item;
            }
        }
        return null;
    }

    /** A PNG of one solid colour; the SDK's server stand-in serves the same. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static final class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
