// Stand-in for the city-guide backend: the home time line (1693) of the module the user chose (places
// 5, real estate 6, news 10, jobs 12, offers 20) as news cards, with the item ids of each district
// and the place groups of the home's four sets (home section of the seed: eat, health, gas, ATM);
// and the touristic home (1694): chosen place groups with their best places, and tourist services
// (touristic section, per city).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeServices implements Module {

    private final State state;
    private final PlaceServices places;
    private final RealEstateServices realEstate;

    HomeServices(State state, PlaceServices places, RealEstateServices realEstate) {
        this.state = state;
        this.places = places;
        this.realEstate = realEstate;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1693, this::timeLine);
        handlers.put((short) 1694, this::touristic);
    }

    private JsonObject timeLine(Call call) {
        User user = call.userOrGuest();
        int cityId = call.cityId();
        if (state.city(cityId) == null) {
            return call.error(Call.FAILED, "city not supported");
        }
        // district id -> ids of its items, in the configuration's order
        Map<String, JsonArray> districts = new LinkedHashMap<>();
        for (JsonElement d : PlaceServices.configItems(state, cityId, "general", "districts_of_general")) {
            districts.put(d.getAsJsonObject().get("id").getAsString(), new JsonArray());
        }
        JsonArray items = new JsonArray();
        JsonArray sets = state.seed.getAsJsonObject("home").getAsJsonArray("sets");
        String module = call.required("module_id");
        switch (module) {
            case "5":
                List<JsonObject> cityPlaces = places.cityPlaces(cityId);
                double[] from = PlaceServices.location(call, "user_lat", "user_lng");
                Collections.sort(cityPlaces, from != null ? PlaceServices.byDistance(from) : PlaceServices.BEST);
                for (JsonObject place : cityPlaces) {
                    int set = 0;
                    for (int i = 0; i < sets.size(); i++) {
                        set = sets.get(i).getAsJsonArray().contains(place.get("group")) ? i + 1 : set;
                    }
                    if (set > 0) {
                        items.add(placeCard(call, place, user, set));
                        district(call, districts, place.get("zone").getAsString(), place.get("id").getAsString());
                    }
                }
                break;
            case "6":
                List<JsonObject> ads = realEstate.cityAds(cityId);
                Collections.sort(ads, (a, b) -> Long.compare(b.get("published_date").getAsLong(), a.get("published_date").getAsLong()));
                for (JsonObject ad : ads) {
                    items.add(adCard(call, ad));
                    if (districts.containsKey(ad.get("district_id").getAsString())) {
                        districts.get(ad.get("district_id").getAsString()).add(ad.get("id").getAsString());
                    }
                }
                break;
            case "10":
            case "12":
            case "20":
                for (JsonObject card : otherCards(call, module, districts)) {
                    items.add(card);
                }
                break;
            default:
                return call.error(Call.FAILED, "module not found");
        }
        JsonArray districtList = new JsonArray();
        for (Map.Entry<String, JsonArray> d : districts.entrySet()) {
            JsonObject district = new JsonObject();
            district.addProperty("district_id", d.getKey());
            district.add("items_ids", d.getValue());
            districtList.add(district);
        }
        JsonArray setGroups = new JsonArray();
        for (JsonElement set : sets) {
            JsonObject groups = new JsonObject();
            groups.add("groups", set);
            setGroups.add(groups);
        }
        JsonObject reply = call.ok(items.size() == 0 ? "nothing to show yet" : "success");
        reply.add("items", items);
        reply.add("districts", districtList);
        reply.add("setgroups", setGroups);
        return reply;
    }

    /** Adds the item id to the district of the zone. */
    private void district(Call call, Map<String, JsonArray> districts, String zoneId, String itemId) {
        for (JsonElement z : PlaceServices.configItems(state, call.cityId(), "general", "zones_of_general")) {
            JsonObject zone = z.getAsJsonObject();
            if (zone.get("id").getAsString().equals(zoneId) && districts.containsKey(zone.get("district_id").getAsString())) {
                districts.get(zone.get("district_id").getAsString()).add(itemId);
            }
        }
    }

    /** A link the app opens in its own screens: <deeplink>/<city>/<module>/<id>. */
    private String deepLink(Call call, String module, String id) {
        return state.seed.getAsJsonObject("home").get("deeplink").getAsString() + "/"
                + state.city(call.cityId()).get("name_en").getAsString().replaceAll("\\s+", "_") + "/" + module + "/" + id;
    }

    private JsonObject placeCard(Call call, JsonObject place, User user, int set) {
        JsonObject card = new JsonObject();
        String id = place.get("id").getAsString();
        card.addProperty("id", id);
        card.add("briefing_message", place.get("title"));
        card.add("image", place.has("thumbnail2") ? place.get("thumbnail2") : place.get("thumbnail"));
        card.addProperty("deep_link", deepLink(call, "places", id));
        card.addProperty("type_name", groupName(call, place.get("group").getAsString()));
        card.addProperty("setId", set);
        card.addProperty("isLike_new", places.likeStatus(place, user));
        card.add("totalLikes", place.get("likes"));
        card.add("totalDislikes", place.get("dislikes"));
        card.addProperty("totalComments", places.reviewCount(place));
        card.add("totalRating", place.get("average_rating"));
        card.add("totalVisitors", place.get("visitors"));
        card.add("totalVisits", place.get("visits"));
        card.add("totalCheckedIns", place.get("checkin"));
        return card;
    }

    private String groupName(Call call, String groupId) {
        for (JsonElement c : PlaceServices.configItems(state, call.cityId(), "places", "categories_of_places")) {
            String name = PlaceServices.name(call, c.getAsJsonObject().getAsJsonArray("groups"), groupId);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    private JsonObject adCard(Call call, JsonObject ad) {
        int cityId = call.cityId();
        String category = PlaceServices.name(call, PlaceServices.configItems(state, cityId, "realEstate", "categories_of_realEstate"), ad.get("category").getAsString());
        JsonObject card = new JsonObject();
        card.add("id", ad.get("id"));
        card.addProperty("briefing_message", realEstate.title(ad, "Ar".equalsIgnoreCase(call.str("language"))));
        card.add("image", ad.get("thumbnail2"));
        card.addProperty("date", ad.get("published_date").getAsString());
        card.addProperty("time_ago", State.timeAgo(ad.get("published_date").getAsLong(), call.arabic()));
        card.addProperty("deep_link", deepLink(call, "realestates", ad.get("id").getAsString()));
        card.addProperty("type_name", category);
        return card;
    }

    /**
     * Cards of the news, jobs and offers sections of the seed, which their own modules keep: news
     * are already news cards; a job and a running offer become one, newest first. Offers are of a
     * place's zone, so of a district.
     */
    private List<JsonObject> otherCards(Call call, String module, Map<String, JsonArray> districts) {
        String section = module.equals("10") ? "news" : module.equals("12") ? "jobs" : "offers";
        List<JsonObject> cards = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : state.section(section)) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("city_id").getAsInt() != call.cityId()) {
                continue;
            }
            JsonObject card;
            if (module.equals("10")) {
                card = record.deepCopy();
                card.remove("city_id");
                card.addProperty("date", record.get("date").getAsString());
            } else if (module.equals("12")) {
                card = new JsonObject();
                card.add("id", record.get("id"));
                card.add("briefing_message", record.get("title"));
                card.add("type", record.get("category"));
                card.addProperty("date", record.get("posted").getAsString());
                card.add("image", record.getAsJsonObject("employer").get("thumbnail"));
                card.addProperty("deep_link", deepLink(call, "jobs", record.get("id").getAsString()));
            } else {
                if (record.get("start").getAsLong() > now || record.has("finish") && record.get("finish").getAsLong() <= now) {
                    continue;
                }
                card = new JsonObject();
                card.add("id", record.get("offer_id"));
                card.addProperty("briefing_message", record.get("offer_title").getAsString() + " - " + record.get("branch_name").getAsString());
                card.addProperty("date", record.get("start").getAsString());
                card.add("image", record.get("branch_image"));
                card.addProperty("deep_link", deepLink(call, "offers", record.get("offer_id").getAsString()));
                district(call, districts, record.get("zone").getAsString(), record.get("offer_id").getAsString());
            }
            card.addProperty("time_ago", State.timeAgo(Long.parseLong(card.get("date").getAsString()), call.arabic()));
            cards.add(card);
        }
        Collections.sort(cards, (a, b) -> Long.compare(Long.parseLong(b.get("date").getAsString()), Long.parseLong(a.get("date").getAsString())));
        return cards;
    }

    /** For a tourist: the city's chosen place groups with their best places, and tourist services. */
    private JsonObject touristic(Call call) {
        call.userOrGuest();
        int cityId = call.cityId();
        JsonObject chosen = state.seed.getAsJsonObject("touristic").getAsJsonObject(String.valueOf(cityId));
        JsonArray groups = new JsonArray();
        JsonArray services = new JsonArray();
        if (chosen != null) {
            List<JsonObject> cityPlaces = places.cityPlaces(cityId);
            Collections.sort(cityPlaces, PlaceServices.BEST);
            for (JsonElement g : chosen.getAsJsonArray("groups")) {
                JsonArray list = new JsonArray();
                for (JsonObject place : cityPlaces) {
                    if (list.size() < 10 && place.get("group").equals(g)) {
                        JsonObject item = new JsonObject();
                        item.add("place_id", place.get("id"));
                        for (String key : new String[]{"title", "description", "address", "average_rating", "visits", "visitors", "likes", "checkin"}) {
                            item.add(key, place.get(key));
                        }
                        item.add("default_picture", place.get("thumbnail"));
                        list.add(item);
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("groupId", g.getAsInt());
                group.addProperty("name", groupName(call, g.getAsString()));
                group.add("places", list);
                groups.add(group);
            }
            for (JsonElement s : chosen.getAsJsonArray("services")) {
                JsonObject service = new JsonObject();
                service.addProperty("id", s.getAsInt());
                service.addProperty("name", groupName(call, s.getAsString()));
                services.add(service);
            }
        }
        JsonObject reply = call.ok("success");
        reply.add("groups", groups);
        reply.add("services", services);
        return reply;
    }
}
