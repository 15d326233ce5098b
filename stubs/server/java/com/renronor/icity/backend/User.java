// Stand-in for the city-guide backend: one user account as the backend keeps it. The fields the app
// reads in user_info carry its key names; the others stay on the server.
package com.renronor.icity.backend;

import com.google.gson.JsonObject;

import java.util.Calendar;

final class User {

    String user_id, email, first_name, last_name, gender, description, facebook, twitter;
    String commercial_id, national_id, national_id_type, contact_person_name, mobile_number, phone;
    String profile_image, profile_thumbnail, user_group, user_code, user_home_city, is_social;
    String recieve_push_notification;
    int user_type, invited;
    long birthday, place_id, ap, pp;

    // kept on the server only
    String password, google_id, language, email_code, reset_code, mobile_pending, mobile_code;
    Integer mobile_trials;
    int logins;

    private static final String[] SERVER_ONLY = {"password", "google_id", "language", "email_code",
            "reset_code", "mobile_pending", "mobile_code", "mobile_trials", "logins", "ap", "pp"};

    /** user_group is read by character: [1] e-mail activated, [2] mobile verified, [3] id verified. */
    boolean flag(int index) {
        return user_group != null && user_group.length() > index && user_group.charAt(index) == '1';
    }

    void setFlag(int index) {
        char[] group = user_group.toCharArray();
        group[index] = '1';
        user_group = new String(group);
    }

    boolean isBusiness() {
        return user_type == 2;
    }

    /** The user as the app's UserInfo, for the user himself (login) or for others (mini profile). */
    JsonObject info(State state, String sessionId) {
        JsonObject info = state.gson.toJsonTree(this).getAsJsonObject();
        for (String key : SERVER_ONLY) {
            info.remove(key);
        }
        if (birthday != 0) {
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(birthday);
            info.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR)));
        }
        if (sessionId != null) {
            info.addProperty("session_id", sessionId);
            info.addProperty("isFirstLogin", logins == 1 ? 1 : 0);
            info.add("privileges", state.privilegesFor(this));
        }
        return info;
    }
}
