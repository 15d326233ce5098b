// Stand-in for the city-guide backend: real-estate ads (the real_estate section of the seed) and
// the comments on them (ad_messages). Featured ads (19), top ads of each category for a type (22),
// details, counting the view (21), search by filters or text with sort and paging (605, 1704),
// posting an ad, paid with the points of an ad product (611), my ads (215) and their state: resume
// 9001, pause 9002, cancel 9003, delete 9004; who viewed an ad (666, ad_views), sending a comment
// or reply (613) and an ad's comments (777). Views and comments notify the user.
// Ad status: 1 under approval, 2 under editing, 3 pending, 4 published, 5 rejected, 6 finished,
// 7 deleted; activate_status 1 running, 0 paused. Only published running ads are public.
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RealEstateServices implements Module {

    /** Keys the server keeps for itself, and those only the details show. */
    private static final String[] SERVER_ONLY = {"city_id", "owner", "district_id", "compound", "product"};
    private static final String[] DETAILS_ONLY = {"site", "bathrooms_number", "rooms_number", "numOfkitchen", "direction",
            "finishing", "description", "images", "urlAds", "facilities", "compound_name"};

    private final State state;
    private final JsonArray ads;
    private final JsonArray messages;

    RealEstateServices(State state) {
        this.state = state;
        ads = state.section("real_estate");
        messages = state.section("ad_messages");
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 19, this::flyers);
        handlers.put((short) 22, this::top10);
        handlers.put((short) 21, this::details);
        handlers.put((short) 605, call -> search(call, "keywords", "order_by"));
        handlers.put((short) 1704, call -> search(call, "search_text", "sort_by"));
        handlers.put((short) 611, this::add);
        handlers.put((short) 215, this::userAds);
        handlers.put((short) 9001, call -> changeState(call, Arrays.asList(2L, 3L, 4L), 0, -1, 1, "ad resumed"));
        handlers.put((short) 9002, call -> changeState(call, Arrays.asList(2L, 3L, 4L), 1, -1, 0, "ad paused"));
        handlers.put((short) 9003, call -> changeState(call, Arrays.asList(2L, 3L, 5L), -1, 7, -1, "ad cancelled"));
        handlers.put((short) 9004, call -> changeState(call, Arrays.asList(4L), -1, 7, -1, "ad deleted"));
        handlers.put((short) 666, this::viewers);
        handlers.put((short) 613, this::sendMessage);
        handlers.put((short) 777, this::comments);
    }

    static boolean isPublic(JsonObject ad) {
        return ad.get("status").getAsInt() == 4 && ad.get("activate_status").getAsInt() == 1;
    }

    /** The public ads of the city. */
    List<JsonObject> cityAds(int cityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().get("city_id").getAsInt() == cityId && isPublic(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject ad(Call call, String id) {
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Call.Refused(call.error(Call.FAILED, "ad not found"));
    }

    private static boolean ownedBy(JsonObject ad, User user) {
        return user != null && ad.has("owner") && ad.get("owner").getAsString().equals(user.user_id);
    }

    /** The ad as the app's RealStateItem, or RealStateItemDetails with the details. */
    JsonObject render(JsonObject ad, boolean details) {
        JsonObject item = ad.deepCopy();
        for (String key : SERVER_ONLY) {
            item.remove(key);
        }
        if (!details) {
            for (String key : DETAILS_ONLY) {
                item.remove(key);
            }
        }
        JsonObject provider = ad.has("owner") ? PlaceServices.provider(state.users.get(ad.get("owner").getAsString()))
                : ad.getAsJsonObject("provider");
        item.add("provider", provider);
        item.add("email", provider.get("email"));
        item.add("phone_number", provider.get("phone_number"));
        return item;
    }

    /** What the ad is, e.g. "For sale - Apartment, 120 m², Maadi". */
    String title(JsonObject ad, boolean arabic) {
        int cityId = ad.get("city_id").getAsInt();
        return PlaceServices.name(arabic, PlaceServices.configItems(state, cityId, "realEstate", "type_of_realEstate"), ad.get("type").getAsString())
                + " - " + PlaceServices.name(arabic, PlaceServices.configItems(state, cityId, "realEstate", "categories_of_realEstate"), ad.get("category").getAsString())
                + ", " + ad.get("area").getAsString() + " m², "
                + PlaceServices.name(arabic, PlaceServices.configItems(state, cityId, "general", "zones_of_general"), ad.get("zone").getAsString());
    }

    /**
     * Tells the user (notifications section, kept by its own module): the views of his ad gather in
     * one notification (action_type 1), each comment (message) has its own (2).
     */
    private void notify(JsonObject ad, String to, User from, JsonObject message) {
        JsonArray notifications = state.section("notifications");
        JsonObject notification = null;
        long id = 0;
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject();
            id = Math.max(id, Long.parseLong(n.get("id").getAsString()));
            if (message == null && n.get("user_id").getAsString().equals(to) && n.get("action_type").getAsInt() == 1
                    && n.getAsJsonObject("postitem").get("id").getAsString().equals(ad.get("id").getAsString())) {
                notification = n;
            }
        }
        if (notification == null) {
            notification = new JsonObject();
            notification.addProperty("id", String.valueOf(id + 1));
            notification.addProperty("user_id", to);
            notification.addProperty("action_type", message == null ? 1 : 2);
            notification.add("users", new JsonArray());
            notifications.add(notification);
        }
        User owner = state.users.get(to);
        JsonObject post = new JsonObject();
        post.add("id", ad.get("id"));
        post.addProperty("title", title(ad, "Ar".equalsIgnoreCase(owner.language)));
        notification.add("postitem", post);
        notification.add("user", person(from));
        JsonArray users = new JsonArray();
        users.add(person(from));
        for (JsonElement e : notification.getAsJsonArray("users")) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(from.user_id)) {
                users.add(e);
            }
        }
        notification.add("users", users);
        if (message != null) {
            notification.add("content", message.get("content"));
            notification.addProperty("content_Id", message.get("id").getAsString());
        }
        notification.addProperty("status", "new");
        notification.addProperty("date", System.currentTimeMillis());
    }

    private JsonArray renderAll(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject ad : list) {
            array.add(render(ad, false));
        }
        return array;
    }

    private static final Comparator<JsonObject> NEWEST = (a, b) -> {
        int c = Long.compare(b.get("published_date").getAsLong(), a.get("published_date").getAsLong());
        return c != 0 ? c : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
    };

    /** Promoted first, then newest. */
    static final Comparator<JsonObject> BEST = (a, b) -> {
        int c = Integer.compare(b.get("distinction_level").getAsInt(), a.get("distinction_level").getAsInt());
        return c != 0 ? c : NEWEST.compare(a, b);
    };

    private JsonObject flyers(Call call) {
        call.userOrGuest();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ad : cityAds(call.cityId())) {
            if (ad.get("distinction_level").getAsInt() > 0) {
                list.add(ad);
            }
        }
        Collections.sort(list, BEST);
        JsonObject reply = call.ok("success");
        reply.add("real_estate", renderAll(list));
        return reply;
    }

    /** For the type (category param), the best ads of every category, in the configuration's order. */
    private JsonObject top10(Call call) {
        call.userOrGuest();
        int cityId = call.cityId();
        String type = call.required("category");
        if (PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "type_of_realEstate"), type).isEmpty()) {
            return call.error(Call.FAILED, "type not found");
        }
        List<JsonObject> cityAds = cityAds(cityId);
        Collections.sort(cityAds, BEST);
        JsonArray groups = new JsonArray();
        for (JsonElement c : PlaceServices.configItems(state, cityId, "realEstate", "categories_of_realEstate")) {
            String category = c.getAsJsonObject().get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : cityAds) {
                if (list.size() < 10 && ad.get("type").getAsString().equals(type) && ad.get("category").getAsString().equals(category)) {
                    list.add(ad);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", category);
            group.add("real_estate", renderAll(list));
            groups.add(group);
        }
        JsonObject reply = call.ok("success");
        reply.add("groups", groups);
        return reply;
    }

    /** A public ad, or one's own in any state; others' views are counted and kept. */
    private JsonObject details(Call call) {
        User user = call.userOrGuest();
        JsonObject ad = ad(call, call.required("ad_id"));
        if (!isPublic(ad) && !ownedBy(ad, user)) {
            return call.error(Call.FAILED, "ad not found");
        }
        if (!ownedBy(ad, user)) {
            ad.addProperty("number_of_viewing", ad.get("number_of_viewing").getAsInt() + 1);
            if (user != null) {
                JsonObject view = null;
                for (JsonElement e : state.section("ad_views")) {
                    if (e.getAsJsonObject().get("ad_id").getAsString().equals(ad.get("id").getAsString())
                            && e.getAsJsonObject().get("user_id").getAsString().equals(user.user_id)) {
                        view = e.getAsJsonObject();
                    }
                }
                if (view == null) {
                    view = new JsonObject();
                    view.addProperty("ad_id", ad.get("id").getAsString());
                    view.addProperty("user_id", user.user_id);
                    state.section("ad_views").add(view);
                }
                view.addProperty("date", System.currentTimeMillis());
                if (ad.has("owner")) {
                    notify(ad, ad.get("owner").getAsString(), user, null);
                }
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("real_estate", render(ad, true));
        return reply;
    }

    /** Filtered, then by text; when both give nothing but the text alone does, the text matches. */
    private JsonObject search(Call call, String textKey, String sortKey) {
        call.userOrGuest();
        String text = call.str(textKey);
        List<JsonObject> found = filter(call, text, true);
        String message = "success";
        if (found.isEmpty() && text != null && !text.trim().isEmpty() && filtered(call)) {
            found = filter(call, text, false);
            message = found.isEmpty() ? message : "Text Only Success";
        }
        String sort = call.str(sortKey);
        if ("1".equals(sort)) {
            Collections.sort(found, Comparator.comparingDouble(ad -> Double.parseDouble(ad.get("price").getAsString())));
        } else if ("2".equals(sort)) {
            Collections.sort(found, (a, b) -> Integer.compare(b.get("number_of_viewing").getAsInt(), a.get("number_of_viewing").getAsInt()));
        } else {
            Collections.sort(found, NEWEST);
        }
        // newest first: promoted ads lead the first page; later pages name them in top5 and leave them out
        List<String> top5 = new ArrayList<>();
        if (call.str("top5") != null) {
            top5.addAll(PlaceServices.ids(call.str("top5")));
        } else if (!"1".equals(sort) && !"2".equals(sort)) {
            List<JsonObject> promoted = new ArrayList<>(found);
            Collections.sort(promoted, BEST);
            for (JsonObject ad : promoted) {
                if (top5.size() < 5 && ad.get("distinction_level").getAsInt() > 0) {
                    top5.add(ad.get("id").getAsString());
                }
            }
        }
        List<JsonObject> ordered = new ArrayList<>();
        for (String id : top5) {
            for (JsonObject ad : found) {
                if (ad.get("id").getAsString().equals(id)) {
                    ordered.add(ad);
                }
            }
        }
        for (JsonObject ad : found) {
            if (!top5.contains(ad.get("id").getAsString())) {
                ordered.add(ad);
            }
        }
        JsonObject reply = call.ok(message);
        reply.add("real_estate", renderAll(call.page(ordered, PlaceServices.PAGE_SIZE)));
        reply.addProperty("isNext", call.hasNext(ordered, PlaceServices.PAGE_SIZE) ? 1 : 0);
        reply.addProperty("top5", String.join(",", top5));
        return reply;
    }

    private static final String[] LIST_FILTERS = {"type", "groups", "category", "zones", "direction", "floor", "finishing", "compound", "user_id"};

    private static boolean filtered(Call call) {
        for (String key : LIST_FILTERS) {
            if (!PlaceServices.ids(call.str(key)).isEmpty()) {
                return true;
            }
        }
        for (String key : new String[]{"facilities", "min_price", "max_price", "min_area", "max_area"}) {
            if (call.str(key) != null && !call.str(key).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> filter(Call call, String text, boolean withFilters) {
        int cityId = call.cityId();
        JsonArray zones = PlaceServices.configItems(state, cityId, "general", "zones_of_general");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ad : cityAds(cityId)) {
            if (withFilters && !(any(call, "type", ad, "type") && any(call, "groups", ad, "category") && any(call, "category", ad, "category")
                    && any(call, "zones", ad, "zone") && any(call, "direction", ad, "direction")
                    && any(call, "floor", ad, "floor") && any(call, "finishing", ad, "finishing")
                    && any(call, "compound", ad, "compound") && any(call, "user_id", ad, "owner")
                    && all(call, "facilities", ad.getAsJsonArray("facilities"))
                    && within(call, "min_price", "max_price", Double.parseDouble(ad.get("price").getAsString()))
                    && within(call, "min_area", "max_area", ad.get("area").getAsDouble()))) {
                continue;
            }
            if (PlaceServices.matches(text, ad.get("ad_code").getAsString(), ad.get("address").getAsString(),
                    ad.get("description").getAsString(), PlaceServices.name(call, zones, ad.get("zone").getAsString()),
                    PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "categories_of_realEstate"), ad.get("category").getAsString()),
                    PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "type_of_realEstate"), ad.get("type").getAsString()))) {
                found.add(ad);
            }
        }
        return found;
    }

    /** The filter (comma-joined ids) is absent or holds the ad's value. */
    private static boolean any(Call call, String key, JsonObject ad, String field) {
        List<String> wanted = PlaceServices.ids(call.str(key));
        return wanted.isEmpty() || ad.has(field) && wanted.contains(ad.get(field).getAsString());
    }

    private static boolean all(Call call, String key, JsonArray values) {
        for (String id : PlaceServices.ids(call.str(key))) {
            if (!values.contains(new JsonPrimitive(id))) {
                return false;
            }
        }
        return true;
    }

    private static boolean within(Call call, String minKey, String maxKey, double value) {
        try {
            String min = call.str(minKey), max = call.str(maxKey);
            return (min == null || min.trim().isEmpty() || value >= Double.parseDouble(min.trim()))
                    && (max == null || max.trim().isEmpty() || value <= Double.parseDouble(max.trim()));
        } catch (NumberFormatException e) {
            throw new Call.Refused(call.error(Call.FAILED, minKey + " / " + maxKey + " must be numbers"));
        }
    }

    /** A new ad of the user, under approval, paid with the points of the ad product chosen for it (idOfProduct). */
    private JsonObject add(Call call) {
        User user = call.user();
        int cityId = call.cityId();
        JsonObject product = ProductServices.item(state, call.required("idOfProduct"));
        if (product == null || !"1".equals(product.get("category").getAsString())) {
            return call.error(Call.FAILED, "this product is not a real-estate ad");
        }
        String type = call.required("type");
        String category = call.required("category");
        String zone = call.required("zone");
        JsonArray zones = PlaceServices.configItems(state, cityId, "general", "zones_of_general");
        if (PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "type_of_realEstate"), type).isEmpty()
                || PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "categories_of_realEstate"), category).isEmpty()) {
            return call.error(Call.FAILED, "unknown type or category");
        }
        if (PlaceServices.name(call, zones, zone).isEmpty()) {
            return call.error(Call.FAILED, "unknown zone");
        }
        long area = call.number("area", 0);
        double price;
        try {
            price = Double.parseDouble(call.required("price"));
        } catch (NumberFormatException e) {
            return call.error(Call.FAILED, "price is not a number");
        }
        if (area <= 0 || price <= 0) {
            return call.error(Call.FAILED, "area and price must be more than 0");
        }
        String address = call.required("address"), district = call.required("district_id");
        String refused = ProductServices.pay(state, user, product);
        if (refused != null) {
            return call.error(Call.FAILED, refused);
        }
        long id = 0;
        for (JsonElement e : ads) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("id", String.valueOf(id + 1));
        ad.addProperty("city_id", cityId);
        ad.addProperty("owner", user.user_id);
        ad.add("product", product.get("id"));
        ad.addProperty("ad_code", "RE" + (id + 1));
        ad.addProperty("type", type);
        ad.addProperty("category", category);
        ad.addProperty("zone", zone);
        ad.addProperty("district_id", district);
        ad.addProperty("address", address);
        ad.addProperty("price", call.required("price"));
        ad.addProperty("price_announced", "0".equals(call.str("isDisplayPrice")) ? 0 : 1);
        ad.addProperty("area", area);
        ad.addProperty("floor", call.integer("floor", -1));
        ad.addProperty("rooms_number", call.integer("numOfRooms", 0));
        ad.addProperty("bathrooms_number", call.integer("numOfBathroom", 0));
        ad.addProperty("numOfkitchen", 0);
        ad.addProperty("finishing", call.integer("furnishing", 0));
        ad.addProperty("direction", call.integer("direction", 0));
        ad.add("facilities", PlaceServices.array(PlaceServices.ids(call.str("facilities"))));
        ad.addProperty("description", call.str("description") == null ? "" : call.str("description"));
        ad.addProperty("published_date", call.number("published_date", System.currentTimeMillis()));
        ad.addProperty("status", 1);
        ad.addProperty("activate_status", 1);
        ad.addProperty("number_of_viewing", 0);
        ad.addProperty("distinction_level", 0);
        String compound = call.str("compoundID");
        if (compound != null && !compound.isEmpty()) {
            for (JsonElement z : zones) {
                String name = PlaceServices.name(call, z.getAsJsonObject().getAsJsonArray("compounds_of_zones"), compound);
                if (!name.isEmpty()) {
                    ad.addProperty("compound", compound);
                    ad.addProperty("compound_name", name);
                }
            }
        }
        JsonArray images = new JsonArray();
        for (String image : PlaceServices.ids(call.str("images"))) {
            images.add(state.storeImage(image));
        }
        ad.add("images", images);
        String thumbnail = call.str("thumbnail") != null && !call.str("thumbnail").isEmpty() ? state.storeImage(call.str("thumbnail"))
                : images.size() > 0 ? images.get(0).getAsString() : null;
        if (thumbnail != null) {
            ad.addProperty("thumbnail", thumbnail);
            ad.addProperty("thumbnail2", thumbnail);
        }
        // placed at the middle of the zone's places (the ad form has no map)
        double lat = 0, lng = 0;
        int n = 0;
        for (JsonElement e : state.section("places")) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("zone").getAsString().equals(zone)) {
                lat += place.get("latitude").getAsDouble();
                lng += place.get("longitude").getAsDouble();
                n++;
            }
        }
        ad.addProperty("latitude", n == 0 ? 0 : lat / n);
        ad.addProperty("longitude", n == 0 ? 0 : lng / n);
        ads.add(ad);
        JsonObject reply = call.ok("your ad was sent for approval");
        reply.addProperty("ad_id", ad.get("id").getAsString());
        return reply;
    }

    /** The user's own ads in every state, newest first. */
    private JsonObject userAds(Call call) {
        User user = call.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ads) {
            if (ownedBy(e.getAsJsonObject(), user)) {
                list.add(e.getAsJsonObject());
            }
        }
        Collections.sort(list, NEWEST);
        JsonObject reply = call.ok("success");
        reply.add("real_estate", renderAll(call.page(list, PlaceServices.PAGE_SIZE)));
        reply.addProperty("isNext", call.hasNext(list, PlaceServices.PAGE_SIZE) ? 1 : 0);
        return reply;
    }

    /** Changes one's own ad when its state allows: to a status and/or an activate_status (-1 = keep). */
    private JsonObject changeState(Call call, List<Long> fromStatus, int fromActive, int toStatus, int toActive, String message) {
        User user = call.user();
        JsonObject ad = ad(call, call.required("realEstateAd_id"));
        if (!ownedBy(ad, user)) {
            return call.error(Call.FAILED, "this is not your ad");
        }
        if (!fromStatus.contains(ad.get("status").getAsLong()) || fromActive != -1 && ad.get("activate_status").getAsInt() != fromActive) {
            return call.error(Call.FAILED, "this can't be done to the ad in its state");
        }
        if (toStatus != -1) {
            ad.addProperty("status", toStatus);
        }
        if (toActive != -1) {
            ad.addProperty("activate_status", toActive);
        }
        return call.ok(message);
    }

    /** Who viewed the ad, latest first; for its owner only. */
    private JsonObject viewers(Call call) {
        User user = call.user();
        JsonObject ad = ad(call, call.required("ad_id"));
        if (!ownedBy(ad, user)) {
            return call.error(Call.FAILED, "only the advertiser can see who viewed the ad");
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.section("ad_views")) {
            if (e.getAsJsonObject().get("ad_id").getAsString().equals(ad.get("id").getAsString())) {
                records.add(e.getAsJsonObject());
            }
        }
        records.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        JsonArray views = new JsonArray();
        for (JsonObject record : records) {
            JsonObject who = person(state.users.get(record.get("user_id").getAsString()));
            who.add("date", record.get("date"));
            views.add(who);
        }
        JsonObject reply = call.ok("success");
        reply.add("views", views);
        return reply;
    }

    private static JsonObject person(User user) {
        JsonObject who = new JsonObject();
        who.addProperty("id", user.user_id);
        who.addProperty("name", user.last_name == null ? user.first_name : user.first_name + " " + user.last_name);
        who.addProperty("thumbnail", user.profile_thumbnail);
        return who;
    }

    /** A comment to the advertiser, or the advertiser's reply to one who commented. */
    private JsonObject sendMessage(Call call) {
        User user = call.user();
        JsonObject ad = ad(call, call.required("ad_id"));
        String to = call.required("target_user_id");
        String text = call.required("message");
        String advertiser = render(ad, false).getAsJsonObject("provider").get("id").getAsString();
        if (to.equals(user.user_id)) {
            return call.error(Call.FAILED, "you can't send a message to yourself");
        }
        if (ownedBy(ad, user)) {
            boolean commented = false;
            for (JsonElement e : messages) {
                JsonObject m = e.getAsJsonObject();
                commented |= m.get("ad_id").getAsString().equals(ad.get("id").getAsString()) && m.get("from").getAsString().equals(to);
            }
            if (!commented) {
                return call.error(Call.FAILED, "this user has not commented on your ad");
            }
        } else if (!to.equals(advertiser)) {
            return call.error(Call.FAILED, "comments go to the advertiser");
        } else if (!isPublic(ad)) {
            return call.error(Call.FAILED, "ad not found");
        }
        long id = 0;
        for (JsonElement e : messages) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", id + 1);
        message.addProperty("ad_id", ad.get("id").getAsString());
        message.addProperty("from", user.user_id);
        message.addProperty("to", to);
        message.addProperty("content", text);
        message.addProperty("date", System.currentTimeMillis());
        messages.add(message);
        if (state.users.containsKey(to)) {
            notify(ad, to, user, message);
        }
        return call.ok("message sent");
    }

    /** The ad's comments, oldest first: all of them for its owner, one's own thread for others. */
    private JsonObject comments(Call call) {
        User user = call.user();
        JsonObject ad = ad(call, call.required("ad_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("ad_id").getAsString().equals(ad.get("id").getAsString()) && (ownedBy(ad, user)
                    || m.get("from").getAsString().equals(user.user_id) || m.get("to").getAsString().equals(user.user_id))) {
                JsonObject item = person(state.users.get(m.get("from").getAsString()));
                item.add("content", m.get("content"));
                item.add("date", m.get("date"));
                list.add(item);
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("messages", list);
        return reply;
    }
}
