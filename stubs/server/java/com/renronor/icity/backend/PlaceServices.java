// Stand-in for the city-guide backend: the places of each city (the places section of the seed,
// kept in memory with their counters). Top places of a category's groups (10), flyers (12),
// details (15), search by text, filters, sort and paging (505), the plain list (204),
// like/dislike (506), rating (507, 205), check-in (508) and who checked in (18), linking a business
// account to a place (503), adding a place (501) and the activities of groups (206).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PlaceServices implements Module {

    static final int PAGE_SIZE = 6;
    /** Keys of a place that the server keeps for itself. */
    private static final String[] SERVER_ONLY = {"city_id", "activities", "mall", "dislikes", "ratings", "rating_sum", "owner", "status", "created_by"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final State state;
    private final JsonArray places;

    PlaceServices(State state) {
        this.state = state;
        places = state.section("places");
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 10, this::top10);
        handlers.put((short) 12, this::flyers);
        handlers.put((short) 15, this::details);
        handlers.put((short) 505, this::search);
        handlers.put((short) 204, this::list);
        handlers.put((short) 506, this::like);
        handlers.put((short) 507, this::rate);
        handlers.put((short) 205, this::rate);
        handlers.put((short) 508, this::checkin);
        handlers.put((short) 18, this::checkedInUsers);
        handlers.put((short) 503, this::link);
        handlers.put((short) 501, this::add);
        handlers.put((short) 206, this::groupActivities);
    }

    /** The published places of the city. */
    List<JsonObject> cityPlaces(int cityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("city_id").getAsInt() == cityId && "approved".equals(place.get("status").getAsString())) {
                list.add(place);
            }
        }
        return list;
    }

    /** A published place by id, or null. */
    JsonObject place(String id) {
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("id").getAsString().equals(id) && "approved".equals(place.get("status").getAsString())) {
                return place;
            }
        }
        return null;
    }

    private JsonObject requiredPlace(Call call) {
        JsonObject place = place(call.required("place_id"));
        if (place == null) {
            throw new Call.Refused(call.error(Call.FAILED, "place not found"));
        }
        return place;
    }

    /** The place as the app's Place: server-only keys dropped, the user's like and its provider added. */
    JsonObject render(JsonObject place, User user) {
        JsonObject item = place.deepCopy();
        for (String key : SERVER_ONLY) {
            item.remove(key);
        }
        item.addProperty("isLike", likeStatus(place, user) == 1);
        item.addProperty("has_offers", offerPlaces(null).contains(place.get("id").getAsString()) ? "1" : "0");
        if (place.has("owner") && state.users.containsKey(place.get("owner").getAsString())) {
            item.add("provider", provider(state.users.get(place.get("owner").getAsString())));
        } else {
            JsonObject nobody = new JsonObject();
            nobody.addProperty("id", "0");
            item.add("provider", nobody);
        }
        return item;
    }

    /** 0 none, 1 like, 2 dislike. */
    int likeStatus(JsonObject place, User user) {
        JsonObject record = record("place_likes", place, user);
        return record == null ? 0 : record.get("status").getAsInt();
    }

    private JsonObject record(String kind, JsonObject place, User user) {
        if (user == null) {
            return null;
        }
        for (JsonObject record : state.records(kind)) {
            if (record.get("place_id").getAsString().equals(place.get("id").getAsString())
                    && record.get("user_id").getAsString().equals(user.user_id)) {
                return record;
            }
        }
        return null;
    }

    /** Places with a running offer (that offer only, when named), from the offers section its module keeps. */
    private Set<String> offerPlaces(String offerId) {
        Set<String> ids = new LinkedHashSet<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : state.section("offers")) {
            JsonObject offer = e.getAsJsonObject();
            if ((offerId == null || offer.get("offer_id").getAsString().equals(offerId)) && offer.get("start").getAsLong() <= now
                    && (!offer.has("finish") || offer.get("finish").getAsLong() > now)) {
                ids.add(offer.get("place_id").getAsString());
            }
        }
        return ids;
    }

    /** Top reviews (not replies) of the place, from the place_reviews section. */
    long reviewCount(JsonObject place) {
        long count = 0;
        for (JsonElement e : state.section("place_reviews")) {
            JsonObject review = e.getAsJsonObject();
            if (review.get("place_id").getAsString().equals(place.get("id").getAsString()) && review.get("parent").getAsLong() == 0) {
                count++;
            }
        }
        return count;
    }

    /** The top places of every group of the category, best promoted and rated first. */
    private JsonObject top10(Call call) {
        User user = call.userOrGuest();
        JsonObject category = category(call.cityId(), call.required("category"));
        if (category == null) {
            return call.error(Call.FAILED, "category not found");
        }
        JsonArray groups = new JsonArray();
        List<JsonObject> cityPlaces = cityPlaces(call.cityId());
        Collections.sort(cityPlaces, BEST);
        for (JsonElement g : category.getAsJsonArray("groups")) {
            String groupId = g.getAsJsonObject().get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject place : cityPlaces) {
                if (list.size() < 10 && place.get("group").getAsString().equals(groupId)) {
                    list.add(render(place, user));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", groupId);
            group.add("places", list);
            groups.add(group);
        }
        JsonObject reply = call.ok("success");
        reply.add("groups", groups);
        return reply;
    }

    /** The promoted places of the city. */
    private JsonObject flyers(Call call) {
        User user = call.userOrGuest();
        List<JsonObject> cityPlaces = cityPlaces(call.cityId());
        Collections.sort(cityPlaces, BEST);
        JsonArray list = new JsonArray();
        for (JsonObject place : cityPlaces) {
            if (place.get("distinction_level").getAsInt() > 0) {
                list.add(render(place, user));
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("places", list);
        return reply;
    }

    private JsonObject details(Call call) {
        User user = call.userOrGuest();
        JsonObject place = requiredPlace(call);
        JsonObject item = render(place, user);
        item.addProperty("noOfReviews", reviewCount(place));
        JsonArray users = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> checkins = state.records("checkins");
        for (int i = checkins.size() - 1; i >= 0; i--) {
            JsonObject checkin = checkins.get(i);
            String userId = checkin.get("user_id").getAsString();
            if (checkin.get("place_id").getAsString().equals(place.get("id").getAsString()) && seen.add(userId)) {
                JsonObject friend = new JsonObject();
                friend.addProperty("user_id", userId);
                friend.addProperty("thumbnail", state.users.get(userId).profile_thumbnail);
                users.add(friend);
            }
        }
        item.add("checked_in_users", users);
        JsonObject reply = call.ok("success");
        reply.add("place", item);
        return reply;
    }

    /** Search: filters, then text; when both give nothing but the text alone does, the text matches. */
    private JsonObject search(Call call) {
        User user = call.userOrGuest();
        String text = call.str("keywords");
        List<JsonObject> found = filter(call, text, true);
        String message = "success";
        if (found.isEmpty() && text != null && !text.trim().isEmpty() && filtered(call)) {
            found = filter(call, text, false);
            message = found.isEmpty() ? message : "Text Only Success";
        }
        double[] from = location(call, "latitude", "longitude");
        boolean nearby = "1".equals(call.str("sort_by")) && from != null;
        if (nearby) {
            Collections.sort(found, byDistance(from));
        } else {
            Collections.sort(found, BY_RATING);
        }
        // by rating: promoted places lead the first page; later pages name them in top5 and leave them out
        List<String> top5 = new ArrayList<>();
        if (call.str("top5") != null) {
            top5.addAll(ids(call.str("top5")));
        } else if (!nearby) {
            List<JsonObject> promoted = new ArrayList<>(found);
            Collections.sort(promoted, BEST);
            for (JsonObject place : promoted) {
                if (top5.size() < 5 && place.get("distinction_level").getAsInt() > 0) {
                    top5.add(place.get("id").getAsString());
                }
            }
        }
        List<JsonObject> ordered = new ArrayList<>();
        for (String id : top5) {
            for (JsonObject place : found) {
                if (place.get("id").getAsString().equals(id)) {
                    ordered.add(place);
                }
            }
        }
        for (JsonObject place : found) {
            if (!top5.contains(place.get("id").getAsString())) {
                ordered.add(place);
            }
        }
        JsonObject reply = call.ok(message);
        reply.add("places", renderAll(call.page(ordered, PAGE_SIZE), user, from));
        reply.addProperty("isNext", call.hasNext(ordered, PAGE_SIZE) ? 1 : 0);
        reply.addProperty("top5", String.join(",", top5));
        return reply;
    }

    /** The places of the city by the same filters, best rated first. */
    private JsonObject list(Call call) {
        User user = call.userOrGuest();
        List<JsonObject> found = filter(call, call.str("keywords"), true);
        Collections.sort(found, BY_RATING);
        JsonObject reply = call.ok("success");
        reply.add("places", renderAll(call.str("page") == null ? found : call.page(found, PAGE_SIZE), user, null));
        return reply;
    }

    private JsonArray renderAll(List<JsonObject> list, User user, double[] from) {
        JsonArray array = new JsonArray();
        for (JsonObject place : list) {
            JsonObject item = render(place, user);
            if (from != null) {
                item.addProperty("distance", Math.round(distance(from[0], from[1],
                        place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble())));
            }
            array.add(item);
        }
        return array;
    }

    /** Whether the request names any filter besides the text. */
    private static boolean filtered(Call call) {
        for (String key : new String[]{"categories", "groups", "zones", "facilities", "activities", "place_insidemall"}) {
            if (!ids(call.str(key)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> filter(Call call, String text, boolean withFilters) {
        List<JsonObject> found = new ArrayList<>();
        String offer = call.str("offer_id");
        Set<String> offerPlaces = offer == null || offer.isEmpty() ? null : offerPlaces(offer);
        for (JsonObject place : cityPlaces(call.cityId())) {
            if (offerPlaces != null && !offerPlaces.contains(place.get("id").getAsString())) {
                continue;
            }
            if (withFilters && !(any(call, "categories", place.get("category").getAsString())
                    && any(call, "groups", place.get("group").getAsString())
                    && any(call, "zones", place.get("zone").getAsString())
                    && any(call, "place_insidemall", place.has("mall") ? place.get("mall").getAsString() : "")
                    && all(call, "facilities", place.getAsJsonArray("facilities"))
                    && all(call, "activities", place.getAsJsonArray("activities")))) {
                continue;
            }
            if (matches(text, place.get("title").getAsString(), place.get("address").getAsString(),
                    place.get("description").getAsString(), groupNames(call.cityId(), place.get("group").getAsString()))) {
                found.add(place);
            }
        }
        return found;
    }

    /** The filter (a comma-joined list of ids) is absent or holds the value. */
    private static boolean any(Call call, String key, String value) {
        List<String> wanted = ids(call.str(key));
        return wanted.isEmpty() || wanted.contains(value);
    }

    /** Every id of the filter is in the place's list. */
    private static boolean all(Call call, String key, JsonArray values) {
        for (String id : ids(call.str(key))) {
            if (!values.contains(new JsonPrimitive(id))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject like(Call call) {
        User user = call.user();
        JsonObject place = requiredPlace(call);
        int status = call.integer("like_status", -1);
        if (status < 0 || status > 2) {
            return call.error(Call.FAILED, "like_status must be 0, 1 or 2");
        }
        JsonObject record = record("place_likes", place, user);
        int old = record == null ? 0 : record.get("status").getAsInt();
        if (record == null) {
            record = new JsonObject();
            record.addProperty("place_id", place.get("id").getAsString());
            record.addProperty("user_id", user.user_id);
            state.records("place_likes").add(record);
        }
        record.addProperty("status", status);
        count(place, old == 1 ? "likes" : old == 2 ? "dislikes" : null, -1);
        count(place, status == 1 ? "likes" : status == 2 ? "dislikes" : null, 1);
        JsonObject reply = call.ok(status == 1 ? "liked" : status == 2 ? "disliked" : "like removed");
        reply.addProperty("like_status", status == 1);
        reply.addProperty("like_status_new", status);
        reply.addProperty("number_of_likes", place.get("likes").getAsInt());
        reply.addProperty("number_of_dislikes", place.get("dislikes").getAsInt());
        reply.addProperty("number_of_rating", place.get("average_rating").getAsDouble());
        return reply;
    }

    private static void count(JsonObject place, String key, int delta) {
        if (key != null) {
            place.addProperty(key, place.get(key).getAsLong() + delta);
        }
    }

    /** The user's rating (a new one replaces the old); answers the new average. */
    private JsonObject rate(Call call) {
        User user = call.user();
        JsonObject place = requiredPlace(call);
        int rating = call.integer("rating", 0);
        if (rating < 1 || rating > 5) {
            return call.error(Call.FAILED, "rating must be 1 to 5");
        }
        long count = place.get("ratings").getAsLong();
        // the exact sum is kept beside the rounded average from the first rating on
        double sum = place.has("rating_sum") ? place.get("rating_sum").getAsDouble() : place.get("average_rating").getAsDouble() * count;
        JsonObject record = record("place_ratings", place, user);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("place_id", place.get("id").getAsString());
            record.addProperty("user_id", user.user_id);
            state.records("place_ratings").add(record);
            count++;
        } else {
            sum -= record.get("rating").getAsInt();
        }
        record.addProperty("rating", rating);
        sum += rating;
        place.addProperty("ratings", count);
        place.addProperty("rating_sum", sum);
        place.addProperty("average_rating", Math.round(sum / count * 10) / 10.0);
        JsonObject reply = call.ok("rating saved");
        reply.addProperty("place_id", place.get("id").getAsString());
        reply.addProperty("average_rating", place.get("average_rating").getAsDouble());
        return reply;
    }

    /** A check-in, once a day per place, near the place when the device gives its position. */
    private JsonObject checkin(Call call) {
        User user = call.user();
        JsonObject place = requiredPlace(call);
        double[] at = location(call, "latitude", "longitude");
        if (at != null && distance(at[0], at[1], place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()) > 1000) {
            return call.error(Call.FAILED, "you are too far from " + place.get("title").getAsString() + " to check in");
        }
        boolean visited = false;
        long now = System.currentTimeMillis();
        for (JsonObject record : state.records("checkins")) {
            if (record.get("place_id").getAsString().equals(place.get("id").getAsString()) && record.get("user_id").getAsString().equals(user.user_id)) {
                if (now - record.get("date").getAsLong() < DAY) {
                    return call.error(Call.FAILED, "UserAlreadyCheckedIn");
                }
                visited = true;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("place_id", place.get("id").getAsString());
        record.addProperty("user_id", user.user_id);
        record.addProperty("date", now);
        state.records("checkins").add(record);
        count(place, "checkin", 1);
        count(place, "visits", 1);
        count(place, visited ? null : "visitors", 1);
        JsonObject reply = call.ok("checked in");
        reply.addProperty("place_id", place.get("id").getAsString());
        reply.addProperty("visits", place.get("visits").getAsLong());
        reply.addProperty("visitors", place.get("visitors").getAsLong());
        reply.add("latitude", place.get("latitude"));
        reply.add("longitude", place.get("longitude"));
        return reply;
    }

    /** The other users who checked in at the place, latest first. */
    private JsonObject checkedInUsers(Call call) {
        User user = call.userOrGuest();
        JsonObject place = requiredPlace(call);
        JsonArray friends = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> checkins = state.records("checkins");
        for (int i = checkins.size() - 1; i >= 0; i--) {
            String userId = checkins.get(i).get("user_id").getAsString();
            if (checkins.get(i).get("place_id").getAsString().equals(place.get("id").getAsString())
                    && (user == null || !userId.equals(user.user_id)) && seen.add(userId)) {
                JsonObject friend = new JsonObject();
                friend.addProperty("user_id", userId);
                friend.addProperty("thumbnail", state.users.get(userId).profile_thumbnail);
                friends.add(friend);
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("friends", friends);
        return reply;
    }

    /** A business account claims a place nobody owns; code 30 when that can't be. */
    private JsonObject link(Call call) {
        User user = call.user();
        JsonObject place = requiredPlace(call);
        if (!user.isBusiness()) {
            return call.error(Call.FAILED, "only business accounts can link a place");
        }
        if (place.has("owner")) {
            return call.error("30", "this place is already linked to an account");
        }
        if (user.place_id != 0) {
            return call.error("30", "your account is already linked to a place");
        }
        place.addProperty("owner", user.user_id);
        user.place_id = place.get("id").getAsLong();
        return call.ok("place linked to your account");
    }

    /** A new place; an admin's goes live at once, others' wait for review. */
    private JsonObject add(Call call) {
        User user = call.user();
        int cityId = call.cityId();
        String categoryId = call.required("category");
        String groupId = call.required("group");
        JsonObject category = category(cityId, categoryId);
        if (category == null || !inCategory(category, groupId)) {
            return call.error(Call.FAILED, "unknown category or group");
        }
        long id = 0;
        for (JsonElement e : places) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject place = new JsonObject();
        place.addProperty("id", String.valueOf(id + 1));
        place.addProperty("city_id", cityId);
        place.addProperty("title", call.required("title"));
        place.addProperty("description", call.required("description"));
        place.addProperty("address", call.str("address") == null ? "" : call.str("address"));
        place.addProperty("category", categoryId);
        place.addProperty("group", groupId);
        place.addProperty("zone", call.str("zone") == null ? "" : call.str("zone"));
        JsonArray phones = new JsonArray();
        for (String key : new String[]{"phone_number1", "phone_number2"}) {
            if (call.str(key) != null && !call.str(key).trim().isEmpty()) {
                phones.add(call.str(key).trim());
            }
        }
        place.add("phone_number", phones);
        for (String key : new String[]{"hotline", "email", "site", "facebook", "twitter"}) {
            if (call.str(key) != null) {
                place.addProperty(key, call.str(key));
            }
        }
        place.add("facilities", array(ids(call.str("facilities"))));
        place.add("activities", array(ids(call.str("activities"))));
        JsonArray images = new JsonArray();
        for (String image : ids(call.str("images"))) {
            images.add(state.storeImage(image));
        }
        place.add("images", images);
        if (images.size() > 0) {
            place.add("thumbnail", images.get(0));
            place.add("thumbnail2", images.get(0));
        }
        for (String key : new String[]{"average_rating", "ratings", "likes", "dislikes", "visits", "visitors", "checkin", "distinction_level", "menu_id"}) {
            place.addProperty(key, 0);
        }
        place.addProperty("latitude", 0.0);
        place.addProperty("longitude", 0.0);
        place.addProperty("has_child", "0");
        place.addProperty("has_offers", "0");
        place.addProperty("created_by", user.user_id);
        boolean admin = user.user_group != null && user.user_group.startsWith("0");
        place.addProperty("status", admin ? "approved" : "pending");
        places.add(place);
        JsonObject reply = call.ok(admin ? "place added" : "place sent for review");
        reply.addProperty("place_id", place.get("id").getAsString());
        return reply;
    }

    private static boolean inCategory(JsonObject category, String groupId) {
        for (JsonElement g : category.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /** The activities of each asked group (place_group_activities section) from the configuration. */
    private JsonObject groupActivities(Call call) {
        call.userOrGuest();
        JsonObject byGroup = state.seed.getAsJsonObject("place_group_activities");
        JsonArray results = new JsonArray();
        for (String group : ids(call.str("groups"))) {
            JsonArray activities = new JsonArray();
            double version = 0;
            for (JsonElement e : configItems(state, call.cityId(), "places", "activities_of_places")) {
                JsonObject activity = e.getAsJsonObject();
                if (byGroup.has(group) && byGroup.getAsJsonArray(group).contains(activity.get("id"))) {
                    activities.add(activity);
                    version = Math.max(version, activity.get("activities_version").getAsDouble());
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("group", group);
            result.addProperty("activities_version", version);
            result.add("activities", activities);
            results.add(result);
        }
        JsonObject reply = call.ok("success");
        reply.add("results", results);
        return reply;
    }

    private JsonObject category(int cityId, String id) {
        for (JsonElement e : configItems(state, cityId, "places", "categories_of_places")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Both names of the group, for text search; "" when unknown. */
    private String groupNames(int cityId, String groupId) {
        for (JsonElement c : configItems(state, cityId, "places", "categories_of_places")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                    return g.getAsJsonObject().get("english_name").getAsString() + " " + g.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    private static final Comparator<JsonObject> BY_RATING = (a, b) -> {
        int c = Double.compare(b.get("average_rating").getAsDouble(), a.get("average_rating").getAsDouble());
        return c != 0 ? c : Long.compare(b.get("likes").getAsLong(), a.get("likes").getAsLong());
    };

    /** Promoted first, then by rating. */
    static final Comparator<JsonObject> BEST = (a, b) -> {
        int c = Integer.compare(b.get("distinction_level").getAsInt(), a.get("distinction_level").getAsInt());
        return c != 0 ? c : BY_RATING.compare(a, b);
    };

    static Comparator<JsonObject> byDistance(double[] from) {
        return Comparator.comparingDouble(p -> distance(from[0], from[1], p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
    }

    // --- shared with the other modules of this part ---

    /** Items of a configuration part, the city's own over the common one (e.g. "general", "zones_of_general"). */
    static JsonArray configItems(State state, int cityId, String section, String part) {
        JsonObject config = CityServices.configurationOf(state, cityId);
        return config.has(section) && config.getAsJsonObject(section).has(part)
                ? config.getAsJsonObject(section).getAsJsonObject(part).getAsJsonArray("items") : new JsonArray();
    }

    /** The name of the item with the id in a configuration list, in the request's language, or "". */
    static String name(Call call, JsonArray items, String id) {
        return name(call.arabic(), items, id);
    }

    static String name(boolean arabic, JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get(arabic ? "name" : "english_name").getAsString();
            }
        }
        return "";
    }

    /** A comma-joined list of ids (or of base64 pictures) as a list; empty for none. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** Every word of the text is in one of the fields (any case); no text matches everything. */
    static boolean matches(String text, String... fields) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        String all = String.join(" ", Arrays.asList(fields)).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!all.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The request's position (latitude, longitude), or null when it sends none. */
    static double[] location(Call call, String latitude, String longitude) {
        try {
            return call.str(latitude) == null || call.str(longitude) == null ? null
                    : new double[]{Double.parseDouble(call.str(latitude)), Double.parseDouble(call.str(longitude))};
        } catch (NumberFormatException e) {
            throw new Call.Refused(call.error(Call.FAILED, "invalid position"));
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The user as the app's Provider (owner of a place or an ad). */
    static JsonObject provider(User user) {
        JsonObject provider = new JsonObject();
        provider.addProperty("id", user.user_id);
        provider.addProperty("name", user.last_name == null ? user.first_name : user.first_name + " " + user.last_name);
        provider.addProperty("thumbnail", user.profile_thumbnail);
        provider.addProperty("thumbnail2", user.profile_image);
        provider.addProperty("phone_number", user.mobile_number != null ? user.mobile_number : user.phone);
        provider.addProperty("email", user.email);
        provider.addProperty("user_type", user.user_type);
        return provider;
    }
}
