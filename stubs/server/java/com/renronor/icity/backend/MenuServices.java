// Stand-in for the city-guide backend: a restaurant's menu (1631) by the menu_id of its place's
// details (the menus section of the seed): its cuisines and groups (ids of the configured menu
// groups) with their categories, items and sizes.
package com.renronor.icity.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MenuServices implements Module {

    private final State state;

    MenuServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1631, this::menu);
    }

    private JsonObject menu(Call call) {
        call.userOrGuest();
        String id = call.required("menu_id");
        for (JsonElement e : state.section("menus")) {
            JsonObject menu = e.getAsJsonObject();
            if (menu.get("menu_id").getAsString().equals(id)) {
                JsonObject data = new JsonObject();
                data.add("cuisines", menu.get("cuisines"));
                data.add("menuItemGroups", menu.get("menuItemGroups"));
                JsonObject reply = call.ok("success");
                reply.add("data", data);
                return reply;
            }
        }
        return call.error(Call.FAILED, "menu not found");
    }
}
