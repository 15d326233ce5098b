// Stand-in for the city-guide backend: voucher orders of bought items (the orders section of the
// seed). The user's orders, newest first and paged (713), and his cancelling one (714: the points
// come back). The business user whose item it is looks a voucher up by its code (1683) and
// delivers it or marks it unavailable (716). States: 1 ready, 2 delivered, 3 unavailable,
// 4 cancelled, 5 expired (a ready or unavailable voucher past its expiration).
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

final class OrderServices implements Module {

    static final int READY = 1, DELIVERED = 2, UNAVAILABLE = 3, CANCELLED = 4, EXPIRED = 5;
    private static final String[] STATES = {"Ready", "Delivered", "Unavailable", "Cancelled", "Expired"};
    private static final String[] STATES_AR = {"جاهز", "تم التسليم", "غير متوفر", "ملغي", "منتهي"};
    private static final int PAGE = 10;

    private final State state;

    OrderServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 713, this::userOrders);
        handlers.put((short) 714, this::cancel);
        handlers.put((short) 716, this::clientOrder);
        handlers.put((short) 1683, this::orderReference);
    }

    static String newVoucherCode(State state) {
        String code;
        do {
            code = state.code(8, false);
        } while (order(state, code) != null);
        return code;
    }

    private static JsonObject order(State state, String voucherCode) {
        for (JsonElement e : state.section("orders")) {
            if (e.getAsJsonObject().get("voucher_code").getAsString().equalsIgnoreCase(voucherCode.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int status(JsonObject order) {
        int status = order.get("status").getAsInt();
        boolean open = status == READY || status == UNAVAILABLE;
        return open && order.has("expiration_date") && order.get("expiration_date").getAsLong() <= System.currentTimeMillis() ? EXPIRED : status;
    }

    private static boolean cancellable(JsonObject order, JsonObject item) {
        int status = status(order);
        return item.get("cancellable").getAsInt() == 1 && (status == READY || status == UNAVAILABLE);
    }

    private JsonObject userOrders(Call call) {
        User user = call.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("orders")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.user_id)) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("order_date").getAsLong(), a.get("order_date").getAsLong()));
        JsonArray vouchers = new JsonArray();
        for (JsonObject order : call.page(found, PAGE)) {
            vouchers.add(voucher(call, order));
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no orders yet" : "success");
        reply.addProperty("isNext", call.hasNext(found, PAGE) ? 1 : 0);
        reply.add("vouchers", vouchers);
        return reply;
    }

    /** The order as the app's Voucher; dates as "yyyy-MM-dd HH:mm:ss". */
    private JsonObject voucher(Call call, JsonObject order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JsonObject item = ProductServices.item(state, order.get("item_id").getAsString());
        User owner = state.users.get(order.get("owner_id").getAsString());
        int status = status(order);
        JsonObject voucher = new JsonObject();
        voucher.add("voucher_code", order.get("voucher_code"));
        voucher.add("item_name", item.get("title"));
        voucher.addProperty("item_validity", ProductServices.available(item) ? "1" : "0");
        voucher.add("item_class", item.get("item_class"));
        // the app opens the item's category at item_category_id - 1 of the categories list (715)
        voucher.addProperty("item_category_id", ProductServices.categoryPlace(state, call.cityId(), item.get("category").getAsString()) + 1);
        voucher.addProperty("owner_id", Integer.parseInt(owner.user_id));
        voucher.addProperty("owner_name", owner.first_name);
        voucher.addProperty("profile_thumbnail", owner.profile_thumbnail);
        voucher.addProperty("order_status_id", status);
        voucher.addProperty("order_status_name", (call.arabic() ? STATES_AR : STATES)[status - 1]);
        voucher.addProperty("cancellation_allowed", cancellable(order, item) ? 1 : 0);
        voucher.addProperty("order_date_time", format.format(new Date(order.get("order_date").getAsLong())));
        if (order.has("expiration_date")) {
            Date expiration = new Date(order.get("expiration_date").getAsLong());
            voucher.addProperty("expiration_date_time", format.format(expiration));
            voucher.addProperty("expiration_date_time_string", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(expiration));
        }
        if (order.has("delivery_date")) {
            voucher.addProperty("delivery_date_time", format.format(new Date(order.get("delivery_date").getAsLong())));
        }
        if (order.has("cancellation_date")) {
            voucher.addProperty("cancellation_date_time", format.format(new Date(order.get("cancellation_date").getAsLong())));
        }
        return voucher;
    }

    /** Cancels the user's own order while it may be cancelled: its points come back. */
    private JsonObject cancel(Call call) {
        User user = call.user();
        JsonObject order = order(state, call.required("voucher_code"));
        if (order == null || !order.get("user_id").getAsString().equals(user.user_id)) {
            return call.error(Call.FAILED, "voucher not found");
        }
        JsonObject item = ProductServices.item(state, order.get("item_id").getAsString());
        if (!cancellable(order, item)) {
            return call.error(Call.FAILED, "this voucher can't be cancelled");
        }
        order.addProperty("status", CANCELLED);
        order.addProperty("cancellation_date", System.currentTimeMillis());
        if (item.has("stock")) {
            item.addProperty("stock", item.get("stock").getAsInt() + 1);
        }
        WalletServices.book(state, user, order.get("ap").getAsLong(), order.get("pp").getAsLong(), 1,
                item.get("title").getAsString(), "cancelled voucher " + order.get("voucher_code").getAsString());
        JsonObject reply = call.ok("voucher cancelled");
        reply.add("voucher", voucher(call, order));
        return reply;
    }

    /** The business user's own order by voucher code, or null. */
    private JsonObject clientsOrder(Call call, User business) {
        JsonObject order = order(state, call.required("voucher_code"));
        return order != null && order.get("owner_id").getAsString().equals(business.user_id) ? order : null;
    }

    /** Delivers the voucher (action 2) or marks its item unavailable (action 3). */
    private JsonObject clientOrder(Call call) {
        User business = call.user();
        JsonObject order = clientsOrder(call, business);
        String action = call.required("action");
        if (order == null) {
            return call.error(Call.FAILED, "voucher not found");
        }
        int status = status(order);
        if (status == DELIVERED) {
            return call.error("-2", "voucher used before");
        }
        if (status == CANCELLED) {
            return call.error("-4", "voucher cancelled");
        }
        if (status == EXPIRED) {
            return call.error("-5", "voucher expired");
        }
        if (action.equals("2")) {
            order.addProperty("status", DELIVERED);
            order.addProperty("delivery_date", System.currentTimeMillis());
        } else if (action.equals("3")) {
            order.addProperty("status", UNAVAILABLE);
        } else {
            return call.error(Call.FAILED, "unknown action");
        }
        int redeemed = 0;
        for (JsonElement e : state.section("orders")) {
            if (e.getAsJsonObject().get("owner_id").getAsString().equals(business.user_id) && status(e.getAsJsonObject()) == DELIVERED) {
                redeemed++;
            }
        }
        JsonObject reply = call.ok(action.equals("2") ? "voucher delivered" : "voucher marked unavailable");
        reply.addProperty("total_redeemed", redeemed);
        return reply;
    }

    /** The voucher's order and buyer for the business user, each value free of commas. */
    private JsonObject orderReference(Call call) {
        User business = call.user();
        JsonObject order = clientsOrder(call, business);
        if (order == null) {
            return call.error("3", "voucher not found");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        User buyer = state.users.get(order.get("user_id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("voucher_name", ProductServices.item(state, order.get("item_id").getAsString()).get("title").getAsString().replace(",", " "));
        data.addProperty("user_full_name", (buyer.first_name + (buyer.last_name == null ? "" : " " + buyer.last_name)).replace(",", " "));
        data.addProperty("user_id", buyer.user_id);
        data.addProperty("user_profile_picture", buyer.profile_image);
        data.addProperty("user_profile_thumbnail", buyer.profile_thumbnail);
        data.addProperty("voucher_expire_date", order.has("expiration_date") ? format.format(new Date(order.get("expiration_date").getAsLong())) : "");
        data.add("voucher_code", order.get("voucher_code"));
        data.add("owner_id", order.get("owner_id"));
        data.addProperty("voucher_order_date", format.format(new Date(order.get("order_date").getAsLong())));
        JsonObject reply = call.ok("success");
        reply.add("data", data);
        return reply;
    }
}
