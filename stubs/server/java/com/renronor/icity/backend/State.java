// Stand-in for the city-guide backend: its data, kept in memory and loaded at start from the seed
// file (stubs/server/seed.json): cities, configuration, users, sessions, stored images, and the
// mails and SMS it "sends" (kept in an outbox and printed). Seed times are written as days from the
// server's start ("date_days": -2) and kept as epoch milliseconds ("date").
package com.renronor.icity.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class State {

    static final long DAY = 24L * 60 * 60 * 1000;

    final Gson gson = new Gson();
    final long started = System.currentTimeMillis();
    /** The whole seed, for modules that keep their data in its own sections. */
    final JsonObject seed;
    final String baseUrl;
    final JsonArray cities;
    final int geoCity;
    final JsonObject configuration, privileges, rules;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** Records the services only store (feedback, complaints, push tokens ...), by kind. */
    final Map<String, List<JsonObject>> records = new HashMap<>();
    final List<String[]> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;

    static final class Session {
        final User user;
        int cityId;

        Session(User user, int cityId) {
            this.user = user;
            this.cityId = cityId;
        }
    }

    State(String seedJson, String baseUrl) {
        seed = new JsonParser().parse(seedJson).getAsJsonObject();
        resolveDays(seed);
        this.baseUrl = baseUrl;
        cities = seed.getAsJsonArray("cities");
        geoCity = seed.get("geo_city").getAsInt();
        configuration = seed.getAsJsonObject("configuration");
        privileges = seed.getAsJsonObject("privileges");
        rules = seed.getAsJsonObject("rules");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            add(gson.fromJson(e, User.class));
        }
        if (seed.has("pictures")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pictures").entrySet()) {
                images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
    }

    void add(User user) {
        users.put(user.user_id, user);
        lastUserId = Math.max(lastUserId, Integer.parseInt(user.user_id));
    }

    String nextUserId() {
        return String.valueOf(++lastUserId);
    }

    JsonObject city(int cityId) {
        for (JsonElement city : cities) {
            if (city.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** Opens a new session of the user in the city; its id is the user's session_id from now on. */
    String openSession(User user, int cityId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(user, cityId));
        user.logins++;
        return id;
    }

    /** The blacklist of services the user may not call, with the reason (errorid) for each. */
    JsonArray privilegesFor(User user) {
        JsonArray list = new JsonArray();
        if (user == null) {
            list.addAll(privileges.getAsJsonArray("guest"));
            return list;
        }
        if (!user.flag(1)) {
            list.addAll(privileges.getAsJsonArray("email_not_activated"));
        }
        if (!user.flag(2)) {
            list.addAll(privileges.getAsJsonArray("mobile_not_verified"));
        }
        if (user.isBusiness() && (user.commercial_id == null || user.commercial_id.isEmpty())) {
            list.addAll(privileges.getAsJsonArray("no_commercial_id"));
        }
        return list;
    }

    /** Unread notifications of the user (the notifications section of the seed, status "new"). */
    long unreadNotifications(User user) {
        long count = 0;
        if (seed.has("notifications")) {
            for (JsonElement e : seed.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (user.user_id.equals(n.get("user_id").getAsString()) && "new".equals(n.get("status").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Turns every "<name>_days" of the seed into "<name>", epoch milliseconds. */
    private void resolveDays(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                resolveDays(e);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                if (key.endsWith("_days") && object.get(key).isJsonPrimitive()) {
                    object.addProperty(key.substring(0, key.length() - 5), started + Math.round(object.get(key).getAsDouble() * DAY));
                    object.remove(key);
                } else {
                    resolveDays(object.get(key));
                }
            }
        }
    }

    /** A section of the seed, the live data of the modules that keep their records there. */
    JsonArray section(String kind) {
        if (!seed.has(kind)) {
            seed.add(kind, new JsonArray());
        }
        return seed.getAsJsonArray(kind);
    }

    /** How long ago the time was, as the app shows it ("3 hours ago"), in English or Arabic. */
    static String timeAgo(long time, boolean arabic) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        long[] sizes = {365L * 24 * 60, 30L * 24 * 60, 7L * 24 * 60, 24L * 60, 60, 1};
        String[] english = {"year", "month", "week", "day", "hour", "minute"};
        String[] arabicUnits = {"سنة", "شهر", "أسبوع", "يوم", "ساعة", "دقيقة"};
        for (int i = 0; i < sizes.length; i++) {
            long n = minutes / sizes[i];
            if (n > 0) {
                return arabic ? "منذ " + n + " " + arabicUnits[i] : n + " " + english[i] + (n > 1 ? "s" : "") + " ago";
            }
        }
        return arabic ? "الآن" : "just now";
    }

    List<JsonObject> records(String kind) {
        if (!records.containsKey(kind)) {
            records.put(kind, new ArrayList<JsonObject>());
        }
        return records.get(kind);
    }

    /** Keeps a base64 picture (line breaks allowed) and gives the URL that serves it. */
    String storeImage(String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        String name = (images.size() + 1) + (bytes.length > 0 && bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
        images.put(name, bytes);
        return baseUrl + "images/" + name;
    }

    /** Random code of the given length, of digits or of capital letters and digits. */
    String code(int length, boolean digits) {
        String alphabet = digits ? "0123456789" : "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    /** "Sends" a mail or SMS: it goes to the outbox and is printed. */
    void send(String to, String text) {
        outbox.add(new String[]{to, text});
        System.out.println("[backend] to " + to + ": " + text);
    }
}
