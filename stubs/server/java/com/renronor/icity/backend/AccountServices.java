// Stand-in for the city-guide backend: sign-in and accounts. E-mail login (1, also reached through
// the Liferay JSON-WS call), registration (5), guest privileges (-3), Facebook login by token (2),
// Google login (1681), forgotten password code (4), password update by code (209) and change (207).
// Every login opens a session bound to the request's city and answers user_info.
package com.renronor.icity.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Runs the account commands: register puts one handler per command code into the shared map, and
 * each handler reads its parameters from the Call, looks up or changes users in the shared State
 * and returns the reply JsonObject. Every successful login, and each registration, ends in
 * authorized, which opens a fresh session for the call's city and attaches user_info. Social
 * logins that match no user answer code 31 with the details the app needs to register.
 * forgetPassword stores a reset code on the user, which updatePassword later checks and
 * setPassword clears.
 */
final class AccountServices implements Module {

    private final State state;

    AccountServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        // Code 1 needs a lambda because login takes the e-mail and password as arguments instead
        // of reading them from the call; a later put with the same code would replace its handler.
        handlers.put((short) 1, call -> login(call, call.str("email"), call.str("password")));
        handlers.put((short) 5, this::registration);
        handlers.put((short) -3, this::guest);
        handlers.put((short) 2, this::facebookLogin);
        handlers.put((short) 1681, this::googleLogin);
        handlers.put((short) 4, this::forgetPassword);
        handlers.put((short) 209, this::updatePassword);
        handlers.put((short) 207, this::changePassword);
    }

    /** Checks e-mail and password and opens a session in the call's city. */
    JsonObject login(Call call, String email, String password) {
        // Only the e-mail is trimmed. A missing e-mail or password gives the same reply as a wrong
        // one, since equals against null is false.
        User user = email == null ? null : state.userByEmail(email.trim());
        if (user == null || !user.password.equals(password)) {
            return call.error(Call.FAILED, "wrong email or password");
        }
        return authorized(call, user, "success");
    }

    private JsonObject authorized(Call call, User user, String message) {
        JsonObject reply = call.reply(Call.OK, message, user);
        // Each call opens a new session, so two logins by one user get two sessions.
        reply.add("user_info", user.info(state, state.openSession(user, call.cityId())));
        return reply;
    }

    private JsonObject guest(Call call) {
        JsonObject info = new JsonObject();
        // No session is opened: the guest gets fixed ids of -1 and privilegesFor(null), and its
        // user_group "1000" equals that of a personal user who is not activated.
        info.addProperty("session_id", "-1");
        info.addProperty("user_id", "-1");
        info.addProperty("user_type", 1);
        info.addProperty("user_group", "1000");
        info.add("privileges", state.privilegesFor(null));
        JsonObject reply = call.ok("success");
        reply.add("user_info", info);
        return reply;
    }

    private JsonObject registration(Call call) {
        // Only user_type "11" or "2" makes a business account, which reads business_email and
        // entity_name; anything else, missing included, is personal.
        boolean business = "11".equals(call.str("user_type")) || "2".equals(call.str("user_type"));
        String email = call.required(business ? "business_email" : "email");
        String password = call.required("password");
        // The checks run in order (password length, taken e-mail, linked Facebook id), and the
        // first failure returns before any user is made.
        if (password.length() < 6) {
            return call.error(Call.FAILED, "worng password");
        }
        if (state.userByEmail(email) != null) {
            return call.error("6", "user already exist");
        }
        String facebook = call.str("facebook");
        if (facebook != null && !facebook.isEmpty() && userByFacebook(facebook) != null) {
            return call.error("-5", "facebook account already linked to another user");
        }
        boolean activated = call.integer("activated", 0) == 1;
        User user = new User();
        user.user_id = state.nextUserId();
        user.email = email;
        user.password = password;
        user.user_type = business ? 2 : 1;
        // Group digits are type, activation and "00": a business sent with activated 1 gets
        // "2100", a personal user without it "1000".
        user.user_group = (business ? "2" : "1") + (activated ? "1" : "0") + "00";
        user.first_name = business ? call.required("entity_name") : call.required("first_name");
        user.last_name = business ? null : call.str("last_name");
        user.gender = call.str("gender");
        user.birthday = call.number("dateOfBirth", 0);
        user.facebook = facebook;
        // Any social value, even an empty one, marks the user as social.
        user.is_social = call.str("social") == null ? "0" : "1";
        user.user_code = "20" + state.code(8, true); // invite codes are 10 or 11 digits, as the app checks
        user.user_home_city = String.valueOf(call.cityId());
        user.recieve_push_notification = "1";
        user.language = call.str("language");
        if (call.str("image") != null) {
            user.profile_image = state.storeImage(call.str("image"));
            user.profile_thumbnail = user.profile_image;
        }
        // The user is stored first and then logged in straight away, whether activated or not;
        // only unactivated users are mailed a code.
        state.add(user);
        if (!activated) {
            sendActivationCode(state, user);
        }
        return authorized(call, user, "registered");
    }

    static void sendActivationCode(State state, User user) {
        // A new code replaces any earlier one, so only the latest mail's code matches.
        user.email_code = state.code(16, false);
        state.send(user.email, "Your activation code is " + user.email_code);
    }

    /** The token names a Facebook account; its user logs in, or the app gets code 31 to register. */
    private JsonObject facebookLogin(Call call) {
        JsonObject account = null;
        // The loop does not stop at a match, so if seed accounts share a token the last one wins;
        // a missing token param matches none.
        for (JsonElement e : state.seed.getAsJsonArray("facebook_accounts")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(call.str("token"))) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) {
            return call.error(Call.FAILED, "invalid token");
        }
        String facebookId = account.get("facebook").getAsString();
        User user = userByFacebook(facebookId);
        if (user == null && account.has("email")) {
            user = state.userByEmail(account.get("email").getAsString());
            if (user != null) {
                // Linking the Facebook id here means the next login finds this user by Facebook id
                // directly.
                user.facebook = facebookId;
            }
        }
        if (user != null) {
            return authorized(call, user, "success");
        }
        JsonObject reply = call.error("31", "not registered yet");
        // The copy keeps the token removal below from altering the seed account.
        reply.add("user_info", account.deepCopy());
        reply.getAsJsonObject("user_info").remove("token");
        return reply;
    }

    /** Login by Google id (or, on relogin, by e-mail alone); an unknown account gets code 31. */
    private JsonObject googleLogin(Call call) {
        String googleId = call.str("google_id");
        String email = call.str("email");
        User user = null;
        // As with Facebook, the last user with this Google id wins; a null googleId matches
        // nobody.
        for (User u : state.users.values()) {
            if (googleId != null && googleId.equals(u.google_id)) {
                user = u;
            }
        }
        if (user == null && email != null) {
            user = state.userByEmail(email);
            // These checks apply only to a user found by e-mail, in this order: without any Google
            // id on either side it fails; a business user gets code 6 even with a Google id;
            // otherwise a given Google id is stored, overwriting an older one.
            if (user != null && googleId == null && user.google_id == null) {
                return call.error(Call.FAILED, "no google account for this email");
            }
            if (user != null && user.isBusiness()) {
                return call.error("6", "user already exists");
            }
            if (user != null && googleId != null) {
                user.google_id = googleId;
            }
        }
        if (user != null) {
            return authorized(call, user, "success");
        }
        // With no user and no Google id there is nothing to register with, so it fails rather than
        // answering 31.
        if (googleId == null) {
            return call.error(Call.FAILED, "no google account for this email");
        }
        JsonObject info = new JsonObject();
        info.addProperty("first_name", call.str("first_name"));
        info.addProperty("last_name", call.str("last_name"));
        info.addProperty("email", email);
        JsonObject reply = call.error("31", "not registered yet");
        reply.add("user_info", info);
        return reply;
    }

    /**
     * Returns the first match, unlike the two loops above that keep the last.
     */
    private User userByFacebook(String facebookId) {
        for (User user : state.users.values()) {
            if (facebookId.equals(user.facebook)) {
                return user;
            }
        }
        return null;
    }

    /** Mails a one-time code (newpasswordtype 2 resets a password, 1 creates one). */
    private JsonObject forgetPassword(Call call) {
        User user = state.userByEmail(call.required("email"));
        if (user == null) {
            return call.error(Call.FAILED, "email not registred in our database");
        }
        // The new code replaces the old one, so earlier mailed codes stop working.
        user.reset_code = state.code(6, true);
        state.send(user.email, "Your password code is " + user.reset_code);
        return call.ok("code sent");
    }

    private JsonObject updatePassword(Call call) {
        User user = state.userByEmail(call.required("email"));
        if (user == null) {
            return call.error(Call.FAILED, "email not registred in our database");
        }
        // Without a prior forgetPassword the stored code is null and every code is refused; a
        // refused new password in setPassword leaves the code valid for another try.
        if (user.reset_code == null || !user.reset_code.equals(call.required("code"))) {
            return call.error(Call.FAILED, "worng code");
        }
        return setPassword(call, user, call.required("password"));
    }

    private JsonObject changePassword(Call call) {
        User user = call.user();
        // A wrong old password fails before the new one is even checked.
        if (!user.password.equals(call.required("old_password"))) {
            return call.error(Call.FAILED, "worng password");
        }
        return setPassword(call, user, call.required("new_password"));
    }

    private JsonObject setPassword(Call call, User user, String password) {
        // Both password routes share these rules: at least 6 characters and different from the
        // current one. Clearing reset_code makes a mailed code usable only once.
        if (password.length() < 6) {
            return call.error(Call.FAILED, "worng password");
        }
        if (password.equals(user.password)) {
            return call.error(Call.FAILED, "you can't enter old pass");
        }
        user.password = password;
        user.reset_code = null;
        return call.ok("password changed");
    }
}
