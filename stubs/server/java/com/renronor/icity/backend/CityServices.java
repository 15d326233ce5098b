// Stand-in for the city-guide backend: cities (1641), geo-location (1695), default city (1696),
// the city configuration (0) and the user's language (-5).
package com.renronor.icity.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CityServices implements Module {

    /** Client version param, its position in that list, configuration section, sub-section. */
    private static final String[][] VERSIONS = {
            {"places_vers", "0", "places", "categories_of_places"},
            {"places_vers", "1", "places", "facilities_of_places"},
            {"places_vers", "2", "places", "activities_of_places"},
            {"realEstate_vers", "0", "realEstate", "type_of_realEstate"},
            {"realEstate_vers", "1", "realEstate", "categories_of_realEstate"},
            {"realEstate_vers", "2", "realEstate", "facilities_of_realEstate"},
            {"realEstate_vers", "3", "realEstate", "floor_of_realEstate"},
            {"realEstate_vers", "4", "realEstate", "furnishing_of_realEstate"},
            {"realEstate_vers", "5", "realEstate", "direction_of_realEstate"},
            {"general_vers", "0", "general", "zones_of_general"},
            {"general_vers", "1", "general", "districts_of_general"},
            {"product_vers", "0", "product", "categories_of_product"},
            {"error_vers", "0", "error", "errorPrev_of_error"},
            {"news_vers", "0", "news", "types_of_news"},
            {"jobs_groups_version", "0", "jobs", "groups_of_jobs"},
            {"menus_groups_version", "0", "menus", "groups_of_menus"},
            {"Android_Build_Config", "0", "android_build_config", null},
            {"Android_Analytics_Config", "0", "android_analytics_config", null},
            {"Facebook_Config", "0", "facebook_config", null},
            {"Support_Config", "0", "support_config", null},
    };

    private final State state;

    CityServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1641, this::cities);
        handlers.put((short) 1695, this::geoLocation);
        handlers.put((short) 1696, this::defaultCity);
        handlers.put((short) 0, this::configuration);
        handlers.put((short) -5, this::language);
    }

    private JsonObject cities(Call call) {
        JsonObject reply = call.ok("success");
        reply.add("data", state.cities);
        return reply;
    }

    /** The city of the caller's address; addresses the backend can't place get its home city. */
    private JsonObject geoLocation(Call call) {
        JsonObject reply = call.ok("success");
        reply.add("data", state.city(state.geoCity));
        reply.addProperty("IP", call.remoteAddress);
        return reply;
    }

    private JsonObject defaultCity(Call call) {
        User user = call.user();
        int cityId = call.integer("defaultCity", 0);
        if (state.city(cityId) == null) {
            return call.error(Call.FAILED, "city not supported");
        }
        user.user_home_city = String.valueOf(cityId);
        return call.ok("default city saved");
    }

    private JsonObject language(Call call) {
        User user = call.user();
        user.language = call.required("language");
        return call.ok("language saved");
    }

    /** Every section of the city's configuration that is newer than the version the app holds. */
    private JsonObject configuration(Call call) {
        int cityId = call.cityId();
        if (state.city(cityId) == null) {
            return call.error(Call.FAILED, "city not supported");
        }
        JsonObject config = configurationOf(state, cityId);
        JsonObject item = new JsonObject();
        for (String[] row : VERSIONS) {
            JsonObject section = config.getAsJsonObject(row[2]);
            JsonObject part = row[3] == null ? section : section.getAsJsonObject(row[3]);
            if (part.get("version").getAsInt() > clientVersion(call, row[0], Integer.parseInt(row[1]))) {
                if (row[3] == null) {
                    item.add(row[2], part);
                } else {
                    if (!item.has(row[2])) {
                        item.add(row[2], new JsonObject());
                    }
                    item.getAsJsonObject(row[2]).add(row[3], part);
                }
            }
        }
        item.add("inactive_modules", config.get("inactive_modules"));
        JsonObject reply = call.ok("success");
        reply.add("config_item", item);
        return reply;
    }

    /** The common configuration with the city's own sub-sections put over it. */
    static JsonObject configurationOf(State state, int cityId) {
        JsonObject config = state.configuration.getAsJsonObject("common").deepCopy();
        JsonObject own = state.configuration.getAsJsonObject(String.valueOf(cityId));
        if (own != null) {
            for (Map.Entry<String, JsonElement> section : own.entrySet()) {
                if (!config.has(section.getKey())) {
                    config.add(section.getKey(), new JsonObject());
                }
                for (Map.Entry<String, JsonElement> part : section.getValue().getAsJsonObject().entrySet()) {
                    config.getAsJsonObject(section.getKey()).add(part.getKey(), part.getValue());
                }
            }
        }
        return config;
    }

    /** The version the app holds: item index of a list like "3,1,-1"; -1 when it sends none. */
    private static int clientVersion(Call call, String key, int index) {
        String list = call.str(key);
        if (list == null && call.params.has("city_configuration") && call.params.get("city_configuration").isJsonObject()) {
            JsonElement value = call.params.getAsJsonObject("city_configuration").get(key);
            list = value == null ? null : value.getAsString();
        }
        if (list == null) {
            return -1;
        }
        String[] versions = list.replaceAll("[^0-9-]+", " ").trim().split(" ");
        return index < versions.length && !versions[index].isEmpty() ? Integer.parseInt(versions[index]) : -1;
    }
}
