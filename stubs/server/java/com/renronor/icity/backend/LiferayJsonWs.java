// Stand-in for the Liferay portal's JSON web services as the app's e-mail login uses them:
// POST /api/jsonws/invoke, HTTP basic auth with the user's e-mail and password, a body of one
// command {"/<context>.userdetails/login": {"<param>": "<json of email, password, cityId>"}} or an
// array of such commands, answered with the result (an array of results for an array).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class LiferayJsonWs {

    static final String PATH = "/api/jsonws/invoke";

    private final State state;
    private final AccountServices accounts;

    LiferayJsonWs(State state, AccountServices accounts) {
        this.state = state;
        this.accounts = accounts;
    }

    void handle(HttpExchange exchange, String body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            answer(exchange, 401, exception("Authenticated access required"));
            return;
        }
        String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JsonElement commands = new JsonParser().parse(body);
        JsonArray results = new JsonArray();
        for (JsonElement command : commands.isJsonArray() ? commands.getAsJsonArray() : single(commands)) {
            results.add(invoke(command.getAsJsonObject(), credentials, exchange));
        }
        answer(exchange, 200, commands.isJsonArray() ? results : results.get(0));
    }

    private JsonElement invoke(JsonObject command, String[] credentials, HttpExchange exchange) {
        Map.Entry<String, JsonElement> action = command.entrySet().iterator().next();
        String path = action.getKey().toLowerCase();
        // Only an action whose path contains "userdetails" and ends in "/login" is served here;
        // any other path gets this exception object, whereas Liferay's invoke endpoint runs
        // whatever JSON web service action is registered under the given path.
        if (!path.endsWith("/login") || !path.contains("userdetails")) {
            return exception("No JSON web service action with path " + action.getKey());
        }
        // the one parameter is the JSON text of the login form
        JsonElement form = action.getValue().getAsJsonObject().entrySet().iterator().next().getValue();
        JsonObject params = new JsonParser().parse(form.getAsString()).getAsJsonObject();
        Call call = new Call(state, null, null, exchange.getRemoteAddress().getAddress().getHostAddress());
        if (params.has("cityId")) {
            call.params.add("cityId", params.get("cityId"));
        }
        String email = params.has("email") ? params.get("email").getAsString() : null;
        if (email == null || !email.equalsIgnoreCase(credentials[0])) {
            return call.error(Call.FAILED, "wrong email or password");
        }
        return accounts.login(call, credentials[0], credentials.length > 1 ? credentials[1] : "");
    }

    private static JsonArray single(JsonElement command) {
        JsonArray array = new JsonArray();
        array.add(command);
        return array;
    }

    private static JsonObject exception(String message) {
        JsonObject exception = new JsonObject();
        exception.addProperty("exception", message);
        return exception;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement json) throws IOException {
        BackendServer.send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
