// Stand-in for the city-guide backend: products bought with pp and gifts redeemed with ap (the
// items section of the seed, item_class 1 and 2). Lists by category (9 products, 24 gifts), the
// configured item categories (715), buying (712: the points are booked and the user gets a voucher
// order), and the promotion of a business user's places: his places (708) and a promotion bought
// for one of them from a date (504).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProductServices implements Module {

    private static final int PAGE = 10;

    private final State state;

    ProductServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 9, call -> list(call, 1));
        handlers.put((short) 24, call -> list(call, 2));
        handlers.put((short) 715, this::categories);
        handlers.put((short) 712, this::buy);
        handlers.put((short) 708, this::userPlaces);
        handlers.put((short) 504, this::promotePlace);
    }

    static JsonObject item(State state, String id) {
        for (JsonElement e : state.section("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Published, not expired and not sold out. */
    static boolean available(JsonObject item) {
        long now = System.currentTimeMillis();
        return item.get("published").getAsLong() <= now && (!item.has("expiration") || item.get("expiration").getAsLong() > now)
                && (!item.has("stock") || item.get("stock").getAsInt() > 0);
    }

    /**
     * Charges the user the item's points (ap and pp) and books it; null when done, else why not.
     * Services that consume a bought product (an ad, a promotion) call it with that product.
     */
    static String pay(State state, User user, JsonObject item) {
        if (item == null || !available(item)) {
            return "item not available";
        }
        long ap = item.getAsJsonObject("point").get("ap").getAsLong();
        long pp = item.getAsJsonObject("point").get("pp").getAsLong();
        if (user.ap < ap || user.pp < pp) {
            return "not enough points";
        }
        if (item.has("stock")) {
            item.addProperty("stock", item.get("stock").getAsInt() - 1);
        }
        User provider = state.users.get(item.get("provider_id").getAsString());
        WalletServices.book(state, user, -ap, -pp, 2, item.get("title").getAsString(), provider == null ? "" : provider.first_name);
        return null;
    }

    private JsonObject list(Call call, int itemClass) {
        call.userOrGuest();
        String category = call.str("category");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("item_class").getAsInt() == itemClass && item.get("city_id").getAsInt() == call.cityId() && available(item)
                    && (category == null || category.isEmpty() || item.get("category").getAsString().equals(category))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> a.get("promoted_level").getAsInt() != b.get("promoted_level").getAsInt()
                ? b.get("promoted_level").getAsInt() - a.get("promoted_level").getAsInt()
                : Long.compare(b.get("published").getAsLong(), a.get("published").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject record : call.page(found, PAGE)) {
            JsonObject item = new JsonObject();
            // seed key, app key
            String[][] keys = {{"id", "id"}, {"title", "title"}, {"brief", "brief"}, {"image", "image"}, {"images", "images"},
                    {"promoted_level", "promoted_level"}, {"item_url_link", "item_url_link"}, {"point", "point"},
                    {"published", "publishedDate"}, {"expiration", "expirationDate"}, {"delivery", "predefined_delivery_date"}};
            for (String[] key : keys) {
                if (record.has(key[0])) {
                    item.add(key[1], record.get(key[0]));
                }
            }
            // pictures of the seed are served as stored images
            if (record.has("image")) {
                item.addProperty("image", state.baseUrl + "images/" + record.get("image").getAsString());
            }
            JsonArray images = new JsonArray();
            for (JsonElement image : record.getAsJsonArray("images")) {
                images.add(state.baseUrl + "images/" + image.getAsString());
            }
            item.add("images", images);
            item.add("provider", provider(state.users.get(record.get("provider_id").getAsString())));
            items.add(item);
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no items found" : "success");
        reply.addProperty("isNext", call.hasNext(found, PAGE));
        reply.add("items", items);
        return reply;
    }

    /** The business user who offers an item, as the app's Provider. */
    private static JsonObject provider(User user) {
        JsonObject provider = new JsonObject();
        provider.addProperty("id", user.user_id);
        provider.addProperty("name", user.first_name);
        provider.addProperty("thumbnail", user.profile_thumbnail);
        provider.addProperty("email", user.email);
        provider.addProperty("phone_number", user.mobile_number);
        provider.addProperty("user_type", user.user_type);
        return provider;
    }

    /**
     * The configured product categories, the same for products and gifts: the app takes a
     * category's place in this list as its place in the configuration.
     */
    private JsonObject categories(Call call) {
        call.userOrGuest();
        JsonArray data = new JsonArray();
        JsonObject product = CityServices.configurationOf(state, call.cityId()).getAsJsonObject("product");
        for (JsonElement e : product.getAsJsonObject("categories_of_product").getAsJsonArray("items")) {
            JsonObject category = new JsonObject();
            category.addProperty("itemCategoryId", e.getAsJsonObject().get("id").getAsInt());
            category.add("item_category_name", e.getAsJsonObject().get(call.arabic() ? "name" : "english_name"));
            data.add(category);
        }
        JsonObject reply = call.ok("success");
        reply.add("data", data);
        return reply;
    }

    /** The place of the category in the configured categories list, or -1. */
    static int categoryPlace(State state, int cityId, String category) {
        JsonArray items = CityServices.configurationOf(state, cityId).getAsJsonObject("product").getAsJsonObject("categories_of_product").getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("id").getAsString().equals(category)) {
                return i;
            }
        }
        return -1;
    }

        /** Buys (or redeems) the item: the user pays its points and gets a voucher order. */
    private JsonObject buy(Call call) {
        User user = call.user();
        JsonObject item = item(state, call.required("item_id"));
        String refused = pay(state, user, item);
        if (refused != null) {
            return call.error(Call.FAILED, refused);
        }
        JsonObject order = new JsonObject();
        order.addProperty("voucher_code", OrderServices.newVoucherCode(state));
        order.addProperty("user_id", user.user_id);
        order.add("item_id", item.get("id"));
        order.add("owner_id", item.get("provider_id"));
        order.addProperty("status", OrderServices.READY);
        order.addProperty("order_date", System.currentTimeMillis());
        if (item.has("voucher_validity")) {
            order.addProperty("expiration_date", System.currentTimeMillis() + item.get("voucher_validity").getAsLong() * State.DAY);
        }
        order.add("ap", item.getAsJsonObject("point").get("ap"));
        order.add("pp", item.getAsJsonObject("point").get("pp"));
        state.section("orders").add(order);
        return call.ok("your order is ready: voucher " + order.get("voucher_code").getAsString());
    }

    /** The places of the business user: the one he runs (place_id) and those he provides. */
    private List<JsonObject> placesOf(User user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("places")) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("id").getAsString().equals(String.valueOf(user.place_id))
                    || place.has("provider") && place.getAsJsonObject("provider").get("id").getAsString().equals(user.user_id)) {
                found.add(place);
            }
        }
        return found;
    }

    private JsonObject userPlaces(Call call) {
        User user = call.user();
        JsonArray places = new JsonArray();
        for (JsonObject place : placesOf(user)) {
            JsonObject item = new JsonObject();
            item.addProperty("placeId", place.get("id").getAsString());
            item.add("name", place.get("title"));
            item.add("mName", place.get("parent_name"));
            item.add("placeImage", place.get("thumbnail"));
            item.addProperty("placeZone", zoneName(call, place.has("zone") ? place.get("zone").getAsString() : ""));
            places.add(item);
        }
        JsonObject reply = call.ok(places.size() == 0 ? "you have no places" : "success");
        reply.add("places", places);
        return reply;
    }

    private String zoneName(Call call, String zone) {
        JsonObject general = CityServices.configurationOf(state, call.cityId()).getAsJsonObject("general");
        if (general != null) {
            for (JsonElement e : general.getAsJsonObject("zones_of_general").getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(zone)) {
                    return e.getAsJsonObject().get(call.arabic() ? "name" : "english_name").getAsString();
                }
            }
        }
        return "";
    }

    /** Pays the promotion product and promotes the place for its days from the chosen date. */
    private JsonObject promotePlace(Call call) {
        User user = call.user();
        String placeId = call.required("place_id");
        long from = call.number("published_date", 0);
        JsonObject place = null;
        for (JsonObject p : placesOf(user)) {
            if (p.get("id").getAsString().equals(placeId)) {
                place = p;
            }
        }
        if (place == null) {
            return call.error(Call.FAILED, "this place is not yours");
        }
        if (from < System.currentTimeMillis() - State.DAY) {
            return call.error(Call.FAILED, "choose a date from today on");
        }
        JsonObject product = item(state, call.required("idOfProduct"));
        if (product == null || !product.has("promotion_period")) {
            return call.error(Call.FAILED, "this product is not a place promotion");
        }
        String refused = pay(state, user, product);
        if (refused != null) {
            return call.error(Call.FAILED, refused);
        }
        JsonObject promotion = new JsonObject();
        promotion.addProperty("place_id", placeId);
        promotion.addProperty("user_id", user.user_id);
        promotion.add("item_id", product.get("id"));
        promotion.addProperty("from", from);
        promotion.addProperty("until", from + product.get("promotion_period").getAsLong() * State.DAY);
        state.records("place_promotions").add(promotion);
        return call.ok(place.get("title").getAsString() + " will be promoted");
    }
}
