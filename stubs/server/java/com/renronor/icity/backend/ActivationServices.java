// Stand-in for the city-guide backend: e-mail activation by code (6000) and resend (6001), adding a
// mobile number with an SMS code and a limited number of trials (6002), and verifying it (6003).
package com.renronor.icity.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class ActivationServices implements Module {

    private final State state;

    ActivationServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 6000, this::activateEmail);
        handlers.put((short) 6001, this::resendActivationCode);
        handlers.put((short) 6002, this::addMobile);
        handlers.put((short) 6003, this::activateMobile);
    }

    private JsonObject activateEmail(Call call) {
        User user = call.user();
        if (user.email_code == null || !user.email_code.equals(call.required("activation_code"))) {
            return call.error(Call.FAILED, "wrong activation code");
        }
        user.email_code = null;
        user.setFlag(1);
        return group(call, user, "email activated");
    }

    private JsonObject resendActivationCode(Call call) {
        User user = call.user();
        if (user.flag(1)) {
            return call.error(Call.FAILED, "email already activated");
        }
        AccountServices.sendActivationCode(state, user);
        return call.ok("activation code sent");
    }

    private JsonObject addMobile(Call call) {
        User user = call.user();
        String number = call.required("mobile_number");
        int trials = user.mobile_trials == null ? state.rules.get("mobile_trials").getAsInt() : user.mobile_trials;
        JsonObject reply;
        if (trials < 1) {
            reply = call.error(Call.FAILED, "no trials left");
        } else {
            user.mobile_trials = --trials;
            user.mobile_pending = number;
            user.mobile_code = state.code(4, true);
            state.send(number, "Your verification code is " + user.mobile_code);
            reply = call.ok("code sent");
        }
        reply.addProperty("remaining_trials", trials);
        return reply;
    }

    private JsonObject activateMobile(Call call) {
        User user = call.user();
        if (user.mobile_code == null || !user.mobile_code.equals(call.required("code"))
                || !call.required("mobile_number").equals(user.mobile_pending)) {
            return call.error(Call.FAILED, "wrong code");
        }
        user.mobile_number = user.mobile_pending;
        user.mobile_pending = null;
        user.mobile_code = null;
        user.setFlag(2);
        return group(call, user, "mobile verified");
    }

    /** The user's new group and privileges blacklist, which the app puts on its cached user. */
    private JsonObject group(Call call, User user, String message) {
        JsonObject reply = call.ok(message);
        reply.addProperty("user_group", user.user_group);
        reply.add("privileges", state.privilegesFor(user));
        return reply;
    }
}
