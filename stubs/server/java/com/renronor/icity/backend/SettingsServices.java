// Stand-in for the city-guide backend: app feedback (710), suggestions and complaints (711) and
// invites (1682: the invited user names the inviter's code or e-mail; the inviter earns points,
// booked in his wallet).
package com.renronor.icity.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class SettingsServices implements Module {

    private final State state;

    SettingsServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 710, this::feedback);
        handlers.put((short) 711, this::complaint);
        handlers.put((short) 1682, this::invite);
    }

    private JsonObject feedback(Call call) {
        User user = call.userOrGuest();
        int rate = call.integer("rate", 0);
        if (rate < 1 || rate > 5) {
            return call.error(Call.FAILED, "rate must be 1 to 5");
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user == null ? "-1" : user.user_id);
        record.addProperty("email", call.str("email"));
        record.addProperty("rate", rate);
        record.addProperty("message", call.str("message"));
        state.records("feedback").add(record);
        return call.ok("thank you for your feedback");
    }

    private JsonObject complaint(Call call) {
        User user = call.userOrGuest();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user == null ? "-1" : user.user_id);
        record.addProperty("email", call.required("email"));
        record.addProperty("title", call.str("title"));
        record.addProperty("message", call.required("message"));
        record.addProperty("request_type", call.str("request_type"));
        StringBuilder images = new StringBuilder();
        String sent = call.str("images");
        if (sent != null) {
            for (String image : sent.split(",")) {
                if (!image.trim().isEmpty()) {
                    images.append(images.length() == 0 ? "" : ",").append(state.storeImage(image));
                }
            }
        }
        record.addProperty("images", images.toString());
        state.records("complaints").add(record);
        return call.ok("request " + state.records("complaints").size() + " received");
    }

    private JsonObject invite(Call call) {
        User invited = call.user();
        String code = call.required("inviterEmail");
        User inviter = state.userByEmail(code);
        for (User user : state.users.values()) {
            if (code.equalsIgnoreCase(user.user_code)) {
                inviter = user;
            }
        }
        if (inviter == null) {
            return call.error("3", "invalid invitation code");
        }
        if (inviter == invited) {
            return call.error("4", "you can't use your own code");
        }
        if (invited.invited == 1) {
            return call.error("5", "already invited");
        }
        invited.invited = 1;
        WalletServices.book(state, inviter, state.rules.get("invite_points").getAsLong(), 0, 1, "Invitation",
                invited.first_name + " joined with your code");
        return call.ok("invitation accepted");
    }
}
