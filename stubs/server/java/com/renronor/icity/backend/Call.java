// Stand-in for the city-guide backend: one request as the app sends it (the JSON of the form field
// "data", or the query of a GET) and the replies it gets, each with code and message ("1" success,
// "-10" unknown session, others errors) and the user's balance (ap, pp, notification; -1 = none).
package com.renronor.icity.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

final class Call {

    static final String OK = "1", FAILED = "0", SESSION_EXPIRED = "-10";

    final State state;
    final JsonObject params;
    final String remoteAddress;

    /** A reply that ends the call early (unknown session, guest, ...). */
    static final class Refused extends RuntimeException {
        final JsonObject reply;

        Refused(JsonObject reply) {
            super(reply.get("message").getAsString());
            this.reply = reply;
        }
    }

    Call(State state, String query, String body, String remoteAddress) {
        this.state = state;
        this.remoteAddress = remoteAddress;
        params = new JsonObject();
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (key.equals("data")) {
                    for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(value).getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else {
                    params.addProperty(key, value);
                }
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The param as text (numbers too), or null when absent or JSON null. */
    String str(String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The param as text, refusing the call when it is absent or blank. */
    String required(String key) {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(reply(FAILED, key + " is missing", null));
        }
        return value.trim();
    }

    int integer(String key, int fallback) {
        return (int) number(key, fallback);
    }

    long number(String key, long fallback) {
        String value = str(key);
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused(reply(FAILED, key + " is not a number", null));
        }
    }

    /** The request's page ("page", from 1) of the whole result, pages of the given size. */
    <T> List<T> page(List<T> all, int size) {
        int from = Math.min(all.size(), (Math.max(1, integer("page", 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Whether pages after the request's page hold more of the result. */
    boolean hasNext(List<?> all, int size) {
        return Math.max(1, integer("page", 1)) * size < all.size();
    }

    /** Whether the app asks for Arabic texts ("language" "Ar"). */
    boolean arabic() {
        return "ar".equalsIgnoreCase(str("language"));
    }

    private State.Session session() {
        String id = str("session_id");
        if (id == null || id.equals("-1")) {
            return null;
        }
        State.Session session = state.sessions.get(id);
        if (session == null) {
            throw new Refused(reply(SESSION_EXPIRED, "session expired", null));
        }
        return session;
    }

    /** The session's user, or null for a guest; an unknown session is answered with -10. */
    User userOrGuest() {
        State.Session session = session();
        return session == null ? null : session.user;
    }

    /** The session's user; guests are refused. */
    User user() {
        User user = userOrGuest();
        if (user == null) {
            throw new Refused(reply(FAILED, "please log in first", null));
        }
        return user;
    }

    /** The session if it is known, without refusing the call. */
    private State.Session knownSession() {
        String id = str("session_id");
        return id == null ? null : state.sessions.get(id);
    }

    /** The city of the request (cityId), else of the session, else the one geo-location gives. */
    int cityId() {
        State.Session session = knownSession();
        return integer("cityId", session != null ? session.cityId : state.geoCity);
    }

    /** Success, with the balance of the session's user when the session is known. */
    JsonObject ok(String message) {
        State.Session session = knownSession();
        return reply(OK, message, session == null ? null : session.user);
    }

    JsonObject error(String code, String message) {
        return reply(code, message, null);
    }

    JsonObject reply(String code, String message, User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("ap", user == null ? -1 : user.ap);
        reply.addProperty("pp", user == null ? -1 : user.pp);
        reply.addProperty("notification", user == null ? -1 : state.unreadNotifications(user));
        return reply;
    }
}
