// Stand-in for the city-guide backend: the user's notifications (400), views of and comments on his
// real-estate ads (the notifications section of the seed: user_id the receiver, status "new" until
// he has been shown it), newest first.
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NotificationServices implements Module {

    private final State state;

    NotificationServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 400, this::list);
    }

    /** Lists them as they are, then counts them read: the unread count of later replies drops. */
    private JsonObject list(Call call) {
        User user = call.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("notifications")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.user_id)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        JsonArray list = new JsonArray();
        for (JsonObject record : found) {
            JsonObject notification = record.deepCopy();
            notification.remove("user_id");
            notification.addProperty("date_string", format.format(new Date(record.get("date").getAsLong())));
            notification.addProperty("time_ago", State.timeAgo(record.get("date").getAsLong(), call.arabic()));
            list.add(notification);
            record.addProperty("status", "old");
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no notifications yet" : "success");
        reply.add("notifications_array", list);
        return reply;
    }
}
