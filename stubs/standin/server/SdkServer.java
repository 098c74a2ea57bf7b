// Stand-in for the ads/push SDK's JSON-RPC server (com.pelvevan.sdk), which cannot be had: a small
// local HTTP server answering the SDK's calls from stubs/standin/server/banners.json and serving
// plain placeholder banner images.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * JSON-RPC 2.0 over POST at {@link #url()} (single calls or batches). Methods: richmedia.ping,
 * richmedia.trackInstalls, registerForRemoteNotifications, richmedia.getBanners,
 * richmedia.updateShowsCount, richmedia.updateClicksCount. Unknown methods, missing params and
 * requests without the X-AppId / X-Sign headers get JSON-RPC errors. Images at /images/NAME,
 * banner click targets at /click/ID.
 */
public class SdkServer {

    private static final String RPC_PATH = "/api/jsonrpc/v1";

    /** Names of the methods received, in order (each call of a batch counts). */
    public final List<String> methods = Collections.synchronizedList(new ArrayList<>());
    /** The calls received, each the whole request object (id, method, params). */
    public final List<JsonObject> calls = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final JsonObject data;

    private SdkServer() throws IOException {
        String json = new String(Files.readAllBytes(new File("stubs/standin/server/banners.json").toPath()),
                StandardCharsets.UTF_8);
        data = new JsonParser().parse(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(RPC_PATH, this::rpc);
        server.createContext("/images/", this::image);
        server.createContext("/click/", exchange -> reply(exchange, 200, "text/plain",
                ("Banner " + name(exchange) + " clicked").getBytes(StandardCharsets.UTF_8)));
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static SdkServer start() {
        try {
            SdkServer sdkServer = new SdkServer();
            sdkServer.server.start();
            return sdkServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The JSON-RPC URL, the value for the system property pelvevan.rpc.url. */
    public String url() {
        return base() + RPC_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void rpc(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String sign = exchange.getRequestHeaders().getFirst("X-Sign");
        boolean signed = exchange.getRequestHeaders().getFirst("X-AppId") != null
                && sign != null && sign.matches("[0-9a-f]{32}");
        JsonElement request;
        try {
            request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            request = null;
        }
        JsonElement response;
        if (request != null && request.isJsonArray()) {
            JsonArray replies = new JsonArray();
            for (JsonElement call : request.getAsJsonArray()) {
                replies.add(answer(call, signed));
            }
            response = replies;
        } else if (request != null && request.isJsonObject()) {
            response = answer(request, signed);
        } else {
            response = error(null, -32700, "Parse error", "body is not a JSON-RPC request");
        }
        reply(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(JsonElement element, boolean signed) {
        if (!element.isJsonObject() || !element.getAsJsonObject().has("method")) {
            return error(null, -32600, "Invalid Request", "no method");
        }
        JsonObject call = element.getAsJsonObject();
        JsonElement id = call.get("id");
        String method = call.get("method").getAsString();
        methods.add(method);
        calls.add(call);
        if (!signed) {
            return error(id, -32001, "Unauthorized", "X-AppId and X-Sign headers are required");
        }
        if (!"2.0".equals(call.has("jsonrpc") ? call.get("jsonrpc").getAsString() : null)) {
            return error(id, -32600, "Invalid Request", "jsonrpc must be 2.0");
        }
        JsonObject params = call.has("params") && call.get("params").isJsonObject()
                ? call.getAsJsonObject("params") : new JsonObject();
        String missing;
        JsonElement result;
        switch (method) {
            case "richmedia.ping":
                missing = null;
                result = new JsonPrimitive("pong");
                break;
            case "richmedia.trackInstalls":
                missing = missing(params, "uid", "deviceType", "sdkVersion", "deviceId");
                result = new JsonPrimitive("ok");
                break;
            case "registerForRemoteNotifications":
                missing = missing(params, "uid", "token", "sdk_version", "lang_code", "timezone_name",
                        "timezone_offset");
                result = new JsonPrimitive("ok");
                break;
            case "richmedia.getBanners":
                missing = missing(params, "uid", "deviceType", "resolution", "supportedBannerTypes",
                        "sdkVersion", "languageCode");
                result = missing == null ? banners(params) : null;
                break;
            case "richmedia.updateShowsCount":
                missing = missing(params, "uid", "bannerContentId", "count");
                result = new JsonPrimitive("ok");
                break;
            case "richmedia.updateClicksCount":
                missing = missing(params, "uid", "bannerContentId", "count", "deviceId");
                result = new JsonPrimitive("ok");
                break;
            default:
                return error(id, -32601, "Method not found", method);
        }
        if (missing != null) {
            return error(id, -32602, "Invalid params", "missing " + missing);
        }
        if (params.has("bannerContentId") && banner(params.get("bannerContentId").getAsString()) == null) {
            return error(id, -32602, "Invalid params", "unknown bannerContentId");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add("result", result);
        return reply;
    }

    /** The banners of the data file whose type the device supports (0 = image), with absolute URLs. */
    private JsonObject banners(JsonObject params) {
        boolean images = params.get("supportedBannerTypes").toString().contains("\"image\"");
        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = new JsonParser().parse(element.toString()).getAsJsonObject();
            if (banner.get("bannerType").getAsInt() != 0 || !images) {
                continue;
            }
            banner.addProperty("redirectUrl", base() + banner.get("redirectUrl").getAsString());
            JsonObject content = banner.getAsJsonObject("contentUrl");
            for (String orientation : Arrays.asList("portrait", "landscape")) {
                content.addProperty(orientation, base() + content.get(orientation).getAsString());
            }
            banners.add(banner);
        }
        JsonObject result = new JsonObject();
        result.add("banners", banners);
        result.add("func", data.get("func"));
        return result;
    }

    private JsonObject banner(String id) {
        for (JsonElement element : data.getAsJsonArray("banners")) {
            if (element.getAsJsonObject().get("bannerContentId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String missing(JsonObject params, String... names) {
        for (String name : names) {
            if (!params.has(name) || params.get(name).isJsonNull()) {
                return name;
            }
        }
        return null;
    }

    private static JsonObject error(JsonElement id, int code, String message, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("data", detail);
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add("error", error);
        return reply;
    }

    /** A solid-colour PNG of the size the data file gives; honours "Range: bytes=N-". */
    private void image(HttpExchange exchange) throws IOException {
        JsonObject spec = data.getAsJsonObject("images").getAsJsonObject(name(exchange));
        if (spec == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = ContentServer.png(spec.get("width").getAsInt(), spec.get("height").getAsInt(),
                Color.decode(spec.get("color").getAsString()).getRGB());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        if (from >= bytes.length) {
            reply(exchange, 416, "image/png", new byte[0]);
        } else if (from > 0) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            reply(exchange, 206, "image/png", Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            reply(exchange, 200, "image/png", bytes);
        }
    }

    private static String name(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
