// Stand-in for the city-guide backend: offers of the city's places (the offers section of the
// seed). The running offers, filtered by the filter screen's zones, malls, category, groups and
// text, or those of one place, or one offer (1691); the place categories and groups that have
// running offers (1692).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class OfferServices implements Module {

    private static final int PAGE = 5;

    private final State state;

    OfferServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1691, this::offers);
        handlers.put((short) 1692, this::categories);
    }

    private JsonObject offers(Call call) {
        call.userOrGuest();
        String single = first(call, "offerAds_id", "offersAds_id", "offer_id");
        String place = call.str("place_id");
        String keyword = first(call, "keywords", "keyword");
        String category = first(call, "place_category", "categories");
        Set<String> zones = ids(call, "place_Zones", "zones");
        Set<String> malls = ids(call, "place_insidemall");
        Set<String> groups = ids(call, "place_groups", "groups");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (single != null) {
                if (offer.get("offer_id").getAsString().equals(single)) {
                    found.add(offer);
                }
            } else if (offer.get("city_id").getAsInt() == call.cityId() && running(offer)
                    && (place == null || place.isEmpty() || offer.get("place_id").getAsString().equals(place))
                    && (keyword == null || keyword.trim().isEmpty() || text(offer).contains(keyword.trim().toLowerCase(Locale.ROOT)))
                    && (category == null || category.isEmpty() || category.equals("0") || offer.get("category").getAsString().equals(category))
                    && (zones.isEmpty() || zones.contains(offer.get("zone").getAsString()))
                    && (malls.isEmpty() || offer.has("mall") && malls.contains(offer.get("mall").getAsString()))
                    && (groups.isEmpty() || groups.contains(offer.get("group").getAsString()))) {
                found.add(offer);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("start").getAsLong(), a.get("start").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject offer : call.page(found, PAGE)) {
            list.add(item(call, offer));
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no offers found" : "success");
        reply.add("offer_ads", list);
        return reply;
    }

    /** The configured place categories with the groups of theirs that have running offers in the city. */
    private JsonObject categories(Call call) {
        call.userOrGuest();
        Set<String> used = new HashSet<>();
        for (JsonElement e : state.section("offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("city_id").getAsInt() == call.cityId() && running(offer)) {
                used.add(offer.get("category").getAsString());
                used.add(offer.get("category").getAsString() + "/" + offer.get("group").getAsString());
            }
        }
        JsonArray categories = new JsonArray();
        JsonObject places = CityServices.configurationOf(state, call.cityId()).getAsJsonObject("places");
        for (JsonElement e : places.getAsJsonObject("categories_of_places").getAsJsonArray("items")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            String id = category.get("id").getAsString();
            if (used.contains(id)) {
                JsonArray groups = new JsonArray();
                for (JsonElement g : category.getAsJsonArray("groups")) {
                    if (used.contains(id + "/" + g.getAsJsonObject().get("id").getAsString())) {
                        groups.add(g);
                    }
                }
                category.add("groups", groups);
                categories.add(category);
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("categories", categories);
        return reply;
    }

    private static boolean running(JsonObject offer) {
        long now = System.currentTimeMillis();
        return offer.get("start").getAsLong() <= now && (!offer.has("finish") || offer.get("finish").getAsLong() > now);
    }

    private static String text(JsonObject offer) {
        return (offer.get("offer_title").getAsString() + " " + offer.get("offer_description").getAsString() + " "
                + offer.get("branch_name").getAsString()).toLowerCase(Locale.ROOT);
    }

    /** The first of the params the app may send the value under. */
    private static String first(Call call, String... keys) {
        for (String key : keys) {
            if (call.str(key) != null && !call.str(key).isEmpty()) {
                return call.str(key);
            }
        }
        return null;
    }

    /** Ids of a filter: a JSON array (a set of the filter screen) or comma-joined text. */
    private static Set<String> ids(Call call, String... keys) {
        Set<String> ids = new HashSet<>();
        for (String key : keys) {
            JsonElement value = call.params.get(key);
            if (value != null && value.isJsonArray()) {
                for (JsonElement id : value.getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
            } else if (value != null && !value.isJsonNull()) {
                for (String id : value.getAsString().split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(id.trim());
                    }
                }
            }
        }
        return ids;
    }

    /** The offer as the app's OfferItem: its id is the place's id. */
    private static JsonObject item(Call call, JsonObject offer) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
        JsonObject item = new JsonObject();
        item.addProperty("id", offer.get("place_id").getAsString());
        for (String key : new String[]{"offer_id", "offer_title", "offer_description", "offer_url", "images",
                "branch_name", "branch_image", "branch_small_image"}) {
            if (offer.has(key)) {
                item.add(key, offer.get(key));
            }
        }
        boolean running = running(offer);
        item.addProperty("status_id", running ? "1" : "2");
        item.addProperty("status_name", running ? "Active" : "Ended");
        item.addProperty("start_date_time", format.format(new Date(offer.get("start").getAsLong())));
        item.addProperty("start_date_time_ago", State.timeAgo(offer.get("start").getAsLong(), call.arabic()));
        if (offer.has("finish")) {
            item.addProperty("finish_date_time", format.format(new Date(offer.get("finish").getAsLong())));
        }
        return item;
    }
}
