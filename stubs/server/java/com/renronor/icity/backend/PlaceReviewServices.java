// Stand-in for the city-guide backend: reviews of places and their replies (the place_reviews
// section of the seed). Reviews of a place (1700), replies of a review (1705), write a review or a
// reply (513; 14 by the older places request), like/dislike (1702), report (1703), edit (1706) and
// delete (1707) one's own. The older review requests of the same ids send place_id, review_id,
// like_status and review_text and read like_status*/number_of_* and isLike_new; both are served.
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PlaceReviewServices implements Module {

    private static final int MAX_LENGTH = 1000;

    private final State state;
    private final PlaceServices places;
    private final JsonArray reviews;

    PlaceReviewServices(State state, PlaceServices places) {
        this.state = state;
        this.places = places;
        reviews = state.section("place_reviews");
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1700, this::reviews);
        handlers.put((short) 1705, this::replies);
        handlers.put((short) 513, this::submit);
        handlers.put((short) 14, this::submit);
        handlers.put((short) 1702, this::like);
        handlers.put((short) 1703, this::report);
        handlers.put((short) 1706, this::edit);
        handlers.put((short) 1707, this::delete);
    }

    /** The param by the placeReview name, else by the older reviews name. */
    private static String param(Call call, String key, String olderKey) {
        return call.str(key) != null ? call.str(key) : call.str(olderKey);
    }

    private JsonObject review(Call call, String id) {
        for (JsonElement e : reviews) {
            if (id != null && e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        throw new Call.Refused(call.error(Call.FAILED, "review not found"));
    }

    private List<JsonObject> repliesOf(JsonObject review) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : reviews) {
            if (e.getAsJsonObject().get("parent").getAsLong() == review.get("id").getAsLong()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The review as the app's PlaceReplyItem (and the older Datum/Reply). */
    private JsonObject render(JsonObject review, User user) {
        JsonObject item = new JsonObject();
        long id = review.get("id").getAsLong();
        item.addProperty("id", id);
        if (review.get("parent").getAsLong() == 0) {
            item.addProperty("reviewId", String.valueOf(id));
            List<JsonObject> replies = repliesOf(review);
            JsonArray last = new JsonArray();
            if (!replies.isEmpty()) {
                last.add(render(replies.get(replies.size() - 1), user));
            }
            item.add("replies", last);
            item.addProperty("repliesCount", replies.size());
            item.addProperty("numOfReplies", replies.size());
        } else {
            item.addProperty("reply_id", String.valueOf(id));
        }
        item.add("reviewText", review.get("text"));
        item.add("lastModifiedDate", review.get("date"));
        item.add("numOfLikes", review.get("likes"));
        item.add("numOfDislikes", review.get("dislikes"));
        item.add("noOfReporting", review.get("reports"));
        int status = reaction(review, user) == null ? 0 : reaction(review, user).get("status").getAsInt();
        item.addProperty("isLike", status == 1);
        item.addProperty("isLike_new", status == 1);
        item.addProperty("isDislike", status == 2);
        item.addProperty("isReported", reported(review, user));
        User author = state.users.get(review.get("user_id").getAsString());
        JsonObject who = new JsonObject();
        who.addProperty("id", author.user_id);
        who.addProperty("name", author.last_name == null ? author.first_name : author.first_name + " " + author.last_name);
        who.addProperty("thumbnail", author.profile_thumbnail);
        item.add("user", who);
        return item;
    }

    private JsonObject reaction(JsonObject review, User user) {
        for (JsonObject record : state.records("review_reactions")) {
            if (user != null && record.get("review_id").getAsLong() == review.get("id").getAsLong()
                    && record.get("user_id").getAsString().equals(user.user_id)) {
                return record;
            }
        }
        return null;
    }

    private boolean reported(JsonObject review, User user) {
        for (JsonObject record : state.records("review_reports")) {
            if (user != null && record.get("review_id").getAsLong() == review.get("id").getAsLong()
                    && record.get("user_id").getAsString().equals(user.user_id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject listReply(Call call, List<JsonObject> list, User user) {
        JsonArray data = new JsonArray();
        for (JsonObject review : call.page(list, PlaceServices.PAGE_SIZE)) {
            data.add(render(review, user));
        }
        JsonObject reply = call.ok("success");
        reply.add("data", data);
        reply.addProperty("isNext", call.hasNext(list, PlaceServices.PAGE_SIZE) ? 1 : 0);
        reply.addProperty("totalItems", list.size());
        return reply;
    }

    /** The reviews of the place, oldest first (new ones are added at the end), each with its last reply. */
    private JsonObject reviews(Call call) {
        User user = call.userOrGuest();
        JsonObject place = places.place(param(call, "placeId", "place_id"));
        if (place == null) {
            return call.error(Call.FAILED, "place not found");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : reviews) {
            JsonObject review = e.getAsJsonObject();
            if (review.get("place_id").getAsString().equals(place.get("id").getAsString()) && review.get("parent").getAsLong() == 0) {
                list.add(review);
            }
        }
        return listReply(call, list, user);
    }

    private JsonObject replies(Call call) {
        User user = call.userOrGuest();
        return listReply(call, repliesOf(review(call, param(call, "reviewId", "review_id"))), user);
    }

    private String text(Call call) {
        String text = param(call, "reviewText", "review_text");
        if (text == null || text.trim().isEmpty()) {
            throw new Call.Refused(call.error(Call.FAILED, "the review is empty"));
        }
        if (text.trim().length() > MAX_LENGTH) {
            throw new Call.Refused(call.error(Call.FAILED, "the review is longer than " + MAX_LENGTH + " characters"));
        }
        return text.trim();
    }

    /** A review of the place, or a reply to one of its reviews (reviewParentId). */
    private JsonObject submit(Call call) {
        User user = call.user();
        JsonObject place = places.place(param(call, "placeId", "place_id"));
        if (place == null) {
            return call.error(Call.FAILED, "place not found");
        }
        String text = text(call);
        long parent = 0;
        if (call.str("reviewParentId") != null) {
            JsonObject review = review(call, call.str("reviewParentId"));
            if (review.get("parent").getAsLong() != 0 || !review.get("place_id").getAsString().equals(place.get("id").getAsString())) {
                return call.error(Call.FAILED, "replies go to a review of the same place");
            }
            parent = review.get("id").getAsLong();
        }
        long id = 0;
        for (JsonElement e : reviews) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", id + 1);
        review.addProperty("place_id", place.get("id").getAsString());
        review.addProperty("parent", parent);
        review.addProperty("user_id", user.user_id);
        review.addProperty("text", text);
        review.addProperty("date", System.currentTimeMillis());
        review.addProperty("likes", 0);
        review.addProperty("dislikes", 0);
        review.addProperty("reports", 0);
        reviews.add(review);
        JsonObject reply = call.ok(parent == 0 ? "review added" : "reply added");
        reply.add("data", render(review, user));
        return reply;
    }

    /** likeStatus 0 none, 1 like, 2 dislike, 3 report; on a reply when replayId is sent. */
    private JsonObject like(Call call) {
        User user = call.user();
        JsonObject review = review(call, call.str("replayId") != null ? call.str("replayId") : param(call, "reviewId", "review_id"));
        String status = param(call, "likeStatus", "like_status");
        if ("3".equals(status)) {
            addReport(call, review, user);
        } else if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
            JsonObject record = reaction(review, user);
            int old = record == null ? 0 : record.get("status").getAsInt();
            if (record == null) {
                record = new JsonObject();
                record.addProperty("review_id", review.get("id").getAsLong());
                record.addProperty("user_id", user.user_id);
                state.records("review_reactions").add(record);
            }
            record.addProperty("status", Integer.parseInt(status));
            String oldKey = old == 1 ? "likes" : old == 2 ? "dislikes" : null;
            String newKey = "1".equals(status) ? "likes" : "2".equals(status) ? "dislikes" : null;
            if (oldKey != null) {
                review.addProperty(oldKey, review.get(oldKey).getAsLong() - 1);
            }
            if (newKey != null) {
                review.addProperty(newKey, review.get(newKey).getAsLong() + 1);
            }
        } else {
            return call.error(Call.FAILED, "likeStatus must be 0 to 3");
        }
        int now = reaction(review, user) == null ? 0 : reaction(review, user).get("status").getAsInt();
        JsonObject reply = call.ok("success");
        reply.addProperty("likStatusNew", now);
        reply.addProperty("likeStatus", now == 1);
        reply.add("noOfLikes", review.get("likes"));
        reply.add("noOfDislikes", review.get("dislikes"));
        reply.add("noOfReports", review.get("reports"));
        reply.addProperty("like_status_new", now);
        reply.addProperty("like_status", now == 1);
        reply.add("number_of_likes", review.get("likes"));
        reply.add("number_of_dislikes", review.get("dislikes"));
        reply.add("number_of_reports", review.get("reports"));
        return reply;
    }

    /** One report per user; not of one's own review. */
    private void addReport(Call call, JsonObject review, User user) {
        if (review.get("user_id").getAsString().equals(user.user_id)) {
            throw new Call.Refused(call.error(Call.FAILED, "you can't report your own review"));
        }
        if (reported(review, user)) {
            throw new Call.Refused(call.error("-1", "you have already reported this review"));
        }
        JsonObject record = new JsonObject();
        record.addProperty("review_id", review.get("id").getAsLong());
        record.addProperty("user_id", user.user_id);
        state.records("review_reports").add(record);
        review.addProperty("reports", review.get("reports").getAsLong() + 1);
    }

    private JsonObject report(Call call) {
        User user = call.user();
        JsonObject review = review(call, param(call, "reviewId", "review_id"));
        addReport(call, review, user);
        JsonObject reply = call.ok("review reported");
        reply.add("noOfReporting", review.get("reports"));
        reply.add("reviewId", review.get("id"));
        return reply;
    }

    private JsonObject own(Call call, User user) {
        JsonObject review = review(call, param(call, "reviewId", "review_id"));
        if (!review.get("user_id").getAsString().equals(user.user_id)) {
            throw new Call.Refused(call.error(Call.FAILED, "this is not your review"));
        }
        return review;
    }

    private JsonObject edit(Call call) {
        User user = call.user();
        JsonObject review = own(call, user);
        review.addProperty("text", text(call));
        review.addProperty("date", System.currentTimeMillis());
        return call.ok("review edited");
    }

    /** Deletes the review with its replies and their likes and reports. */
    private JsonObject delete(Call call) {
        User user = call.user();
        JsonObject review = own(call, user);
        long id = review.get("id").getAsLong();
        List<Long> gone = new ArrayList<>();
        for (Iterator<JsonElement> it = reviews.iterator(); it.hasNext(); ) {
            JsonObject r = it.next().getAsJsonObject();
            if (r.get("id").getAsLong() == id || r.get("parent").getAsLong() == id) {
                gone.add(r.get("id").getAsLong());
                it.remove();
            }
        }
        state.records("review_reactions").removeIf(r -> gone.contains(r.get("review_id").getAsLong()));
        state.records("review_reports").removeIf(r -> gone.contains(r.get("review_id").getAsLong()));
        return call.ok("review deleted");
    }
}
