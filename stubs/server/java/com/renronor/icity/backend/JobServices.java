// Stand-in for the city-guide backend: job ads of the city (the jobs section of the seed). List by
// category (1632, 0 = all), keyword search (1633), one ad's details (1634); newest first, paged.
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class JobServices implements Module {

    private static final int PAGE = 5;

    private final State state;

    JobServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1632, call -> list(call, call.integer("category", 0), null));
        handlers.put((short) 1633, call -> list(call, 0, call.str("keyword") == null ? "" : call.str("keyword").trim().toLowerCase(Locale.ROOT)));
        handlers.put((short) 1634, this::details);
    }

    private JsonObject list(Call call, int category, String keyword) {
        call.userOrGuest();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("city_id").getAsInt() == call.cityId()
                    && (category == 0 || job.get("category").getAsInt() == category)
                    && (keyword == null || text(job).contains(keyword))) {
                found.add(job);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("posted").getAsLong(), a.get("posted").getAsLong()));
        JsonObject reply = call.ok(found.isEmpty() ? "no jobs found" : "success");
        JsonArray data = new JsonArray();
        for (JsonObject job : call.page(found, PAGE)) {
            data.add(job(call, job, false));
        }
        reply.add("data", data);
        reply.addProperty("isNext", call.hasNext(found, PAGE) ? 1 : 0);
        return reply;
    }

    private JsonObject details(Call call) {
        call.userOrGuest();
        String id = call.required("id");
        for (JsonElement e : state.section("jobs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject reply = call.ok("success");
                reply.add("data", job(call, e.getAsJsonObject(), true));
                return reply;
            }
        }
        return call.error(Call.FAILED, "job not found");
    }

    /** What a search matches: title, employer, experience and description. */
    private static String text(JsonObject job) {
        return (job.get("title").getAsString() + " " + job.getAsJsonObject("employer").get("name").getAsString() + " "
                + job.get("experience").getAsString() + " " + job.get("description").getAsString()).toLowerCase(Locale.ROOT);
    }

    /** The ad as the app's Job (or JobDetails); an ad posted by a business user names him as provider. */
    private JsonObject job(Call call, JsonObject record, boolean details) {
        JsonObject job = new JsonObject();
        for (String key : new String[]{"id", "title", "category", "experience", "salary", "employer"}) {
            job.add(key, record.get(key));
        }
        job.addProperty("pubDate", String.valueOf(record.get("posted").getAsLong()));
        job.addProperty("time_ago", State.timeAgo(record.get("posted").getAsLong(), call.arabic()));
        User poster = record.has("user_id") ? state.users.get(record.get("user_id").getAsString()) : null;
        if (poster != null) {
            JsonObject provider = new JsonObject();
            provider.addProperty("id", poster.user_id);
            provider.addProperty("name", poster.first_name);
            provider.addProperty("thumbnail", poster.profile_thumbnail);
            provider.addProperty("link", "");
            job.add("provider", provider);
        } else {
            job.add("provider", record.get("provider"));
        }
        if (details) {
            job.add("description", record.get("description"));
            job.add("url", record.get("url"));
        }
        return job;
    }
}
