// Stand-in for the city-guide app's backend, which can't be had: a small HTTP server on the
// loopback address that answers the app's services (form field "data" with JSON, GET for cities and
// geo-location) and its Liferay JSON-WS login. Port and paths come from the app's own
// src/main/assets/app_properties.txt, data from stubs/server/seed.json, kept in memory.
// Tests run it in-process: new BackendServer(appProperties, seed).start() ... stop().
package com.renronor.icity.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";

    private final State state;
    private final int port;
    private final String imagesPath;
    /** Request path -> service id, from app_properties.txt. */
    private final Map<String, Short> paths = new HashMap<>();
    private final Map<Short, Module.Handler> handlers = new HashMap<>();
    private final LiferayJsonWs liferay;
    private HttpServer server;

    public BackendServer(Path appProperties, Path seed) throws IOException {
        JsonObject properties = new JsonParser().parse(read(appProperties)).getAsJsonObject();
        URI base = URI.create(properties.get("url_base").getAsString());
        port = base.getPort();
        imagesPath = base.getPath() + "images/";
        state = new State(read(seed), base.toString());
        for (JsonElement e : properties.getAsJsonArray("services")) {
            JsonObject service = e.getAsJsonObject();
            String url = service.get("url").getAsString();
            short id = service.get("id").getAsShort();
            if (url.contains("://")) {
                paths.put(URI.create(url).getPath(), id);
            } else {
                // the app puts url_base and the current city's url_path before a relative url
                for (JsonElement city : state.cities) {
                    paths.put(base.getPath() + city.getAsJsonObject().get("url_path").getAsString() + url, id);
                }
            }
        }
        AccountServices accounts = new AccountServices(state);
        liferay = new LiferayJsonWs(state, accounts);
        for (Module module : modules(accounts)) {
            module.register(handlers);
        }
    }

    /** Every group of services; further modules are added to this list. */
    private List<Module> modules(AccountServices accounts) {
        PlaceServices places = new PlaceServices(state);
        RealEstateServices realEstate = new RealEstateServices(state);
        return Arrays.asList(new CityServices(state), accounts, new ActivationServices(state),
                new ProfileServices(state), new SettingsServices(state), new JobServices(state),
                new OfferServices(state), new NewsServices(state), new MenuServices(state),
                new ProductServices(state), new OrderServices(state), new WalletServices(state),
                new NotificationServices(state), new TrafficServices(state), places,
                new PlaceReviewServices(state, places), realEstate, new HomeServices(state, places, realEstate));
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return port;
    }

    /** The account of the user with this email as the backend keeps it (JSON), to check what the services did. */
    public JsonObject user(String email) {
        synchronized (state) {
            for (User user : state.users.values()) {
                if (email.equalsIgnoreCase(user.email)) {
                    return state.gson.toJsonTree(user).getAsJsonObject();
                }
            }
            return null;
        }
    }

    /** The records of a kind the services only store (identification photos, push tokens ...). */
    public List<JsonObject> records(String kind) {
        synchronized (state) {
            return new ArrayList<>(state.records(kind));
        }
    }

    /** The server forgets its open sessions (as when they time out): calls made in them answer -10. */
    public void expireSessions() {
        synchronized (state) {
            state.sessions.clear();
        }
    }

    /** The text of the last mail or SMS sent to the address (e.g. to read a code), or null. */
    public String lastMessageTo(String address) {
        synchronized (state) {
            for (int i = state.outbox.size() - 1; i >= 0; i--) {
                if (state.outbox.get(i)[0].equalsIgnoreCase(address)) {
                    return state.outbox.get(i)[1];
                }
            }
            return null;
        }
    }

    /** A section of the data or of the stored records as JSON text, to check what the services did. */
    public String data(String section) {
        synchronized (state) {
            return (state.records.containsKey(section) ? state.gson.toJsonTree(state.records.get(section)) : state.section(section)).toString();
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (state) {
                if (path.equals(LiferayJsonWs.PATH)) {
                    liferay.handle(exchange, read(exchange.getRequestBody()));
                } else if (path.startsWith(imagesPath) && state.images.containsKey(path.substring(imagesPath.length()))) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", state.images.get(path.substring(imagesPath.length())));
                } else if (paths.containsKey(path) && handlers.containsKey(paths.get(path))) {
                    JsonObject reply;
                    try {
                        Call call = new Call(state, exchange.getRequestURI().getRawQuery(),
                                read(exchange.getRequestBody()), exchange.getRemoteAddress().getAddress().getHostAddress());
                        reply = handlers.get(paths.get(path)).handle(call);
                    } catch (Call.Refused refused) {
                        reply = refused.reply;
                    } catch (IllegalArgumentException | JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                        // malformed data JSON, base64 or param type
                        reply = new Call(state, null, null, null).error(Call.FAILED, "invalid request: " + e.getMessage());
                    }
                    send(exchange, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", ("no service at " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Start command: java ... BackendServer [project dir]; runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        Path project = Paths.get(args.length > 0 ? args[0] : ".");
        BackendServer server = new BackendServer(project.resolve("src/main/assets/app_properties.txt"),
                project.resolve("stubs/server/seed.json")).start();
        System.out.println("[backend] listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/");
    }
}
