// Stand-in for the city-guide backend: the user's points. Balance (6: ap, pp and unread
// notifications of every reply), the ledger of his transactions, newest first and paged (7), and
// when his earned points (ap) expire (8: each credit lasts the rules' ap_validity_period, in days).
// Services that spend or refund points book them here (the transactions section of the seed).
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

final class WalletServices implements Module {

    private static final int PAGE = 10;

    private final State state;

    WalletServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 6, call -> {
            call.user();
            return call.ok("success");
        });
        handlers.put((short) 7, this::history);
        handlers.put((short) 8, this::expirationPlan);
    }

    /** Changes the user's points (signed) and books the transaction. */
    static void book(State state, User user, long ap, long pp, int group, String title, String description) {
        user.ap += ap;
        user.pp += pp;
        JsonObject transaction = new JsonObject();
        transaction.addProperty("user_id", user.user_id);
        transaction.addProperty("ap", ap);
        transaction.addProperty("pp", pp);
        transaction.addProperty("group_id", group);
        transaction.addProperty("transaction_title", title);
        transaction.addProperty("transaction_description", description);
        transaction.addProperty("date_time", System.currentTimeMillis());
        state.section("transactions").add(transaction);
    }

    private List<JsonObject> transactions(User user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("transactions")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.user_id)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("date_time").getAsLong(), a.get("date_time").getAsLong()));
        return found;
    }

    private JsonObject history(Call call) {
        List<JsonObject> found = transactions(call.user());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        JsonArray list = new JsonArray();
        for (JsonObject record : call.page(found, PAGE)) {
            JsonObject transaction = record.deepCopy();
            transaction.remove("user_id");
            transaction.addProperty("date_time_string", format.format(new Date(record.get("date_time").getAsLong())));
            list.add(transaction);
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no transactions yet" : "success");
        reply.addProperty("isNext", call.hasNext(found, PAGE));
        reply.add("transactionsList", list);
        return reply;
    }

    /** Each credit of earned points expires after the validity; expiredAP counts those already gone. */
    private JsonObject expirationPlan(Call call) {
        long validity = state.rules.get("ap_validity_period").getAsLong() * State.DAY;
        long expired = 0;
        JsonArray history = new JsonArray();
        List<JsonObject> found = transactions(call.user());
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject transaction = found.get(i);
            if (transaction.get("ap").getAsLong() > 0) {
                long date = transaction.get("date_time").getAsLong() + validity;
                if (date <= System.currentTimeMillis()) {
                    expired += transaction.get("ap").getAsLong();
                }
                JsonObject entry = new JsonObject();
                entry.add("expiredAP", transaction.get("ap"));
                entry.addProperty("date", date);
                history.add(entry);
            }
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("expiredAP", expired);
        plan.add("expiration_history", history);
        JsonObject reply = call.ok("success");
        reply.add("expiration_plan", plan);
        return reply;
    }
}
