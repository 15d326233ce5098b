// Stand-in for the city-guide backend: the city's news (the news section of the seed). The feed of
// one news type, or of all (news_type 0), newest first and paged (301); the top news, by priority
// (300).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsServices implements Module {

    private static final int PAGE = 5, TOP = 3;

    private final State state;

    NewsServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 301, this::all);
        handlers.put((short) 300, this::top);
    }

    private JsonObject all(Call call) {
        call.userOrGuest();
        int type = call.integer("news_type", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject news : cityNews(call)) {
            if (type == 0 || news.get("type").getAsInt() == type) {
                found.add(news);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        JsonObject reply = reply(call, call.page(found, PAGE));
        reply.addProperty("isNext", call.hasNext(found, PAGE) ? 1 : 0);
        return reply;
    }

    private JsonObject top(Call call) {
        call.userOrGuest();
        List<JsonObject> found = cityNews(call);
        found.sort((a, b) -> a.get("priority").getAsInt() != b.get("priority").getAsInt()
                ? b.get("priority").getAsInt() - a.get("priority").getAsInt()
                : Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return reply(call, found.subList(0, Math.min(TOP, found.size())));
    }

    private List<JsonObject> cityNews(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("news")) {
            if (e.getAsJsonObject().get("city_id").getAsInt() == call.cityId()) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The news as the app's NewsItem: date is epoch milliseconds as text. */
    private static JsonObject reply(Call call, List<JsonObject> news) {
        JsonArray list = new JsonArray();
        for (JsonObject record : news) {
            JsonObject item = record.deepCopy();
            item.remove("city_id");
            item.addProperty("date", String.valueOf(record.get("date").getAsLong()));
            item.addProperty("priority", record.get("priority").getAsString());
            item.addProperty("time_ago", State.timeAgo(record.get("date").getAsLong(), call.arabic()));
            list.add(item);
        }
        JsonObject reply = call.ok(news.isEmpty() ? "no news found" : "success");
        reply.add("BCNotifications", list);
        return reply;
    }
}
