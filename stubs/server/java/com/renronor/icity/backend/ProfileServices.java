// Stand-in for the city-guide backend: the user's profile. Picture (888), identification number
// (707), phone (7777; an empty one clears it), contact person (8888), Facebook and Twitter links
// (5555, 6666), another user's mini profile (114), push notifications on/off (1613) and the push
// token (2222).
package com.renronor.icity.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileServices implements Module {

    private final State state;

    ProfileServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 888, this::profileImage);
        handlers.put((short) 707, this::identification);
        handlers.put((short) 7777, call -> {
            String phone = call.str("phone");
            call.user().phone = phone == null || phone.trim().isEmpty() ? null : phone.trim();
            return call.ok(call.user().phone == null ? "phone cleared" : "phone saved");
        });
        handlers.put((short) 8888, call -> {
            call.user().contact_person_name = call.required("contact_person_name");
            return call.ok("contact person saved");
        });
        handlers.put((short) 5555, this::facebookAccount);
        handlers.put((short) 6666, this::twitterAccount);
        handlers.put((short) 114, this::miniProfile);
        handlers.put((short) 1613, call -> {
            call.user().recieve_push_notification = "1".equals(call.required("notification")) ? "1" : "0";
            return call.ok("notifications saved");
        });
        handlers.put((short) 2222, this::mobileToken);
    }

    private JsonObject profileImage(Call call) {
        User user = call.user();
        user.profile_image = state.storeImage(call.required("image"));
        user.profile_thumbnail = user.profile_image;
        JsonObject reply = call.ok("picture saved");
        reply.addProperty("profile_picture", user.profile_image);
        reply.addProperty("profile_thumbnail", user.profile_thumbnail);
        return reply;
    }

    /** National id (individual) or commercial registration number (business), with its photo. */
    private JsonObject identification(Call call) {
        User user = call.user();
        String number = call.required("id_number");
        if (user.isBusiness()) {
            user.commercial_id = number;
        } else {
            user.national_id = number;
        }
        if (call.str("cr_photo") != null) {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", user.user_id);
            record.addProperty("id_number", number);
            record.addProperty("photo", state.storeImage(call.str("cr_photo")));
            state.records("identification").add(record);
        }
        return call.ok("identification saved");
    }

    /** Links the Facebook account id, or unlinks it with "". */
    private JsonObject facebookAccount(Call call) {
        User user = call.user();
        String facebook = call.str("facebook") == null ? "" : call.str("facebook");
        for (User other : state.users.values()) {
            if (other != user && !facebook.isEmpty() && facebook.equals(other.facebook)) {
                return call.error("-5", "facebook account already linked to another user");
            }
        }
        user.facebook = facebook.isEmpty() ? null : facebook;
        JsonObject reply = call.ok(facebook.isEmpty() ? "facebook account removed" : "facebook account added");
        reply.addProperty("facebook", facebook);
        return reply;
    }

    private JsonObject twitterAccount(Call call) {
        User user = call.user();
        String twitter = call.str("twitter") == null ? "" : call.str("twitter");
        user.twitter = twitter.isEmpty() ? null : twitter;
        JsonObject reply = call.ok(twitter.isEmpty() ? "twitter account removed" : "twitter account added");
        reply.addProperty("twitter", twitter);
        return reply;
    }

    private JsonObject miniProfile(Call call) {
        call.userOrGuest();
        User user = call.str("user_id") == null ? null : state.users.get(call.str("user_id"));
        if (user == null) {
            return call.error(Call.FAILED, "user not found");
        }
        JsonObject reply = call.ok("success");
        reply.add("profile_item", user.info(state, null));
        return reply;
    }

    /** Keeps the device's push token for the session's user (or for nobody, for a guest). */
    private JsonObject mobileToken(Call call) {
        User user = call.userOrGuest();
        String token = call.required("token");
        state.records("push_tokens").removeIf(r -> r.get("token").getAsString().equals(token));
        JsonObject record = new JsonObject();
        record.addProperty("token", token);
        record.addProperty("device", call.str("device"));
        record.addProperty("user_id", user == null ? "-1" : user.user_id);
        state.records("push_tokens").add(record);
        return call.ok("token saved");
    }
}
