// Stand-in for the city-guide backend: road traffic and the two Google-style GETs. A road (the
// roads section of the seed) is a line of named points; each stretch between two points is a
// segment. Distances are straight lines between the points; travel times come from the road's
// speed and a congestion that follows the time of day (mornings towards the finish, evenings
// back). Roads of the city or of a district with their traffic both ways (1612), a road's
// segments (1610), places of a group near a segment (1621), a driving route between two points in
// the Directions JSON form (23: along a road when both ends lie on it, else straight) and travel
// times between points in the Distance Matrix form (717).
package com.renronor.icity.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TrafficServices implements Module {

    private static final int HIGHWAY = 1, PAGE = 10, TTL = 300;
    /** Speeds (m/s) of highways, of other roads, and of a trip off the roads. */
    private static final double HIGHWAY_SPEED = 80 / 3.6, ROAD_SPEED = 40 / 3.6, CITY_SPEED = 35 / 3.6;
    /** How far from a segment (m) a place counts as near it, and a point as lying on a road. */
    private static final double NEAR = 5000, ON_ROAD = 150;

    private final State state;

    TrafficServices(State state) {
        this.state = state;
    }

    @Override
    public void register(Map<Short, Handler> handlers) {
        handlers.put((short) 1612, this::roads);
        handlers.put((short) 1610, this::segments);
        handlers.put((short) 1621, this::placesNearSegment);
        handlers.put((short) 23, this::directions);
        handlers.put((short) 717, this::distanceMatrix);
    }

    private JsonObject roads(Call call) {
        call.userOrGuest();
        String district = call.str("district_id");
        JsonArray roads = new JsonArray();
        for (JsonElement e : state.section("roads")) {
            JsonObject road = e.getAsJsonObject();
            if (road.get("city_id").getAsInt() == call.cityId() && (district == null || district.isEmpty()
                    || road.get("road_type").getAsInt() == HIGHWAY || road.get("district_id").getAsString().equals(district))) {
                roads.add(stretch(road, 0, road.getAsJsonArray("points").size() - 1));
            }
        }
        JsonObject reply = call.ok(roads.size() == 0 ? "no roads found" : "success");
        reply.add("roads", roads);
        return reply;
    }

    private JsonObject road(String id) {
        for (JsonElement e : state.section("roads")) {
            if (e.getAsJsonObject().get("road_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject segments(Call call) {
        call.userOrGuest();
        JsonObject road = road(call.required("road_id"));
        if (road == null) {
            return call.error(Call.FAILED, "road not found");
        }
        JsonArray segments = new JsonArray();
        for (int i = 0; i + 1 < road.getAsJsonArray("points").size(); i++) {
            JsonObject segment = stretch(road, i, i + 1);
            segment.addProperty("segment_id", segmentId(road, i));
            segments.add(segment);
        }
        JsonObject reply = call.ok("success");
        reply.add("road", stretch(road, 0, road.getAsJsonArray("points").size() - 1));
        reply.add("segments", segments);
        return reply;
    }

    private static long segmentId(JsonObject road, int index) {
        return road.get("road_id").getAsLong() * 100 + index + 1;
    }

    /** The places of the group within reach of the segment, nearest first. */
    private JsonObject placesNearSegment(Call call) {
        call.userOrGuest();
        long segmentId = call.number("segment_id", 0);
        String group = call.required("group_id");
        double[] from = null, to = null;
        for (JsonElement e : state.section("roads")) {
            JsonArray points = e.getAsJsonObject().getAsJsonArray("points");
            for (int i = 0; i + 1 < points.size(); i++) {
                if (segmentId(e.getAsJsonObject(), i) == segmentId) {
                    from = point(points.get(i));
                    to = point(points.get(i + 1));
                }
            }
        }
        if (from == null) {
            return call.error(Call.FAILED, "segment not found");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.section("places")) {
            JsonObject place = e.getAsJsonObject();
            if (place.has("group") && place.get("group").getAsString().equals(group)
                    && place.has("latitude") && place.has("longitude")) {
                double distance = distanceToSegment(new double[]{place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()}, from, to);
                if (distance <= NEAR) {
                    JsonObject near = place.deepCopy();
                    near.addProperty("distance", Math.round(distance));
                    found.add(near);
                }
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray places = new JsonArray();
        for (JsonObject place : call.page(found, PAGE)) {
            places.add(place);
        }
        JsonObject reply = call.ok(found.isEmpty() ? "no places near this segment" : "success");
        reply.add("places", places);
        reply.addProperty("isNext", call.hasNext(found, PAGE) ? 1 : 0);
        return reply;
    }

    /** The road between two of its points, as the app's RoadsItem, with the traffic both ways. */
    private static JsonObject stretch(JsonObject road, int first, int last) {
        JsonArray points = road.getAsJsonArray("points");
        double speed = road.get("road_type").getAsInt() == HIGHWAY ? HIGHWAY_SPEED : ROAD_SPEED;
        double distance = 0, there = 0, back = 0;
        for (int i = first; i < last; i++) {
            double leg = meters(point(points.get(i)), point(points.get(i + 1)));
            long salt = road.get("road_id").getAsLong() * 31 + i;
            distance += leg;
            there += leg / speed * congestion(true, salt);
            back += leg / speed * congestion(false, salt);
        }
        JsonObject item = new JsonObject();
        item.add("road_id", road.get("road_id"));
        item.add("road_type", road.get("road_type"));
        item.add("road_name", road.get("road_name"));
        JsonObject start = points.get(first).getAsJsonObject(), finish = points.get(last).getAsJsonObject();
        item.add("start_name", start.get("name"));
        item.add("start_name2", start.get("name"));
        item.add("finish_name", finish.get("name"));
        item.add("finish_name2", finish.get("name"));
        for (String n : new String[]{"1", "2"}) {
            item.add("start_gps_lat" + n, start.get("lat"));
            item.add("start_gps_lng" + n, start.get("lng"));
            item.add("finish_gps_lat" + n, finish.get("lat"));
            item.add("finish_gps_lng" + n, finish.get("lng"));
        }
        String[] ways = {"start_finish", "finish_start"};
        double[] seconds = {there, back};
        for (int w = 0; w < 2; w++) {
            item.addProperty("distance_" + ways[w], String.valueOf(Math.round(distance)));
            item.addProperty("distance_" + ways[w] + "_string", distanceText(distance));
            item.addProperty("duration_" + ways[w], String.valueOf(Math.round(seconds[w])));
            item.addProperty("duration_" + ways[w] + "_string", durationText(seconds[w]));
            item.addProperty("traffic_" + ways[w], trafficText(distance > 0 ? seconds[w] / (distance / speed) : 1));
        }
        item.addProperty("ttl", TTL);
        item.addProperty("remaining_interval_time", TTL - (int) (System.currentTimeMillis() / 1000 % TTL));
        return item;
    }

    /**
     * How much longer than free flow a trip takes now: a base of 5 to 15 % and a rush hour around
     * 8:30 towards the finish and around 17:30 back, each a little on the other way too.
     */
    private static double congestion(boolean towardsFinish, long salt) {
        Calendar now = Calendar.getInstance();
        double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
        double morning = Math.max(0, 1 - Math.abs(hour - 8.5) / 2.5), evening = Math.max(0, 1 - Math.abs(hour - 17.5) / 2.5);
        double rush = towardsFinish ? morning + 0.4 * evening : evening + 0.4 * morning;
        return 1 + 0.05 + 0.1 * (salt * 7 % 5) / 4.0 + rush * (0.6 + 0.4 * (salt * 3 % 4) / 3.0);
    }

    /** The app's words for traffic, by how much longer than free flow (as its TrafficRow grades it). */
    private static String trafficText(double ratio) {
        return ratio <= 1.1 ? "Streamlined" : ratio <= 1.3 ? "Moderate" : ratio <= 1.7 ? "Crowded" : "Jammed";
    }

    private static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + " m" : String.format(Locale.ENGLISH, "%.1f km", meters / 1000);
    }

    private static String durationText(double seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60));
        String text = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        return minutes < 60 ? text : minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + text;
    }

    private static double[] point(JsonElement point) {
        return new double[]{point.getAsJsonObject().get("lat").getAsDouble(), point.getAsJsonObject().get("lng").getAsDouble()};
    }

    /** "lat,lng" of a query, or null. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Straight-line distance in meters (haversine). */
    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Distance in meters from p to the segment a-b, on a local flat projection. */
    private static double distanceToSegment(double[] p, double[] a, double[] b) {
        double k = Math.cos(Math.toRadians(a[0]));
        double bx = (b[1] - a[1]) * k, by = b[0] - a[0], px = (p[1] - a[1]) * k, py = p[0] - a[0];
        double t = bx == 0 && by == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / (bx * bx + by * by)));
        return meters(p, new double[]{a[0] + t * by, a[1] + t * bx / k});
    }

    private static JsonObject text(String text, double value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", Math.round(value));
        return object;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** The route's points: along a road when both ends lie on it, else the straight line. */
    private JsonObject directions(Call call) {
        // Origin and destination are read only as "lat,lng". Google's Directions API also geocodes
        // addresses and place IDs, but here such a value gives INVALID_REQUEST. No API key is
        // read, whereas Google answers REQUEST_DENIED without one.
        double[] origin = point(call.str("origin")), destination = point(call.str("destination"));
        JsonObject reply = new JsonObject();
        reply.add("routes", new JsonArray());
        if (origin == null || destination == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        List<double[]> path = new ArrayList<>();
        String summary = "Direct";
        double speed = CITY_SPEED;
        // Unlike Google, which searches the road network, this follows one seed road's own points.
        // The path runs from the last point within ON_ROAD of the origin to the last point within
        // ON_ROAD of the destination. The first road that matches wins, and when none matches the
        // leg is one straight step.
        for (JsonElement e : state.section("roads")) {
            JsonArray points = e.getAsJsonObject().getAsJsonArray("points");
            int from = -1, to = -1;
            for (int i = 0; i < points.size(); i++) {
                from = meters(point(points.get(i)), origin) <= ON_ROAD ? i : from;
                to = meters(point(points.get(i)), destination) <= ON_ROAD ? i : to;
            }
            if (path.isEmpty() && from >= 0 && to >= 0 && from != to) {
                for (int i = from; i != to + Integer.signum(to - from); i += Integer.signum(to - from)) {
                    path.add(point(points.get(i)));
                }
                summary = e.getAsJsonObject().get("road_name").getAsString();
                speed = e.getAsJsonObject().get("road_type").getAsInt() == HIGHWAY ? HIGHWAY_SPEED : ROAD_SPEED;
            }
        }
        if (path.isEmpty()) {
            path.add(origin);
            path.add(destination);
        }
        JsonArray steps = new JsonArray();
        double distance = 0;
        for (int i = 0; i + 1 < path.size(); i++) {
            double meters = meters(path.get(i), path.get(i + 1));
            // Steps carry no html_instructions, which Google's steps include.
            JsonObject step = new JsonObject();
            step.add("distance", text(distanceText(meters), meters));
            step.add("duration", text(durationText(meters / speed), meters / speed));
            step.add("start_location", location(path.get(i)));
            step.add("end_location", location(path.get(i + 1)));
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(path.subList(i, i + 2)));
            step.add("polyline", polyline);
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
            distance += meters;
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", text(distanceText(distance), distance));
        leg.add("duration", text(durationText(distance / speed), distance / speed));
        leg.add("start_location", location(path.get(0)));
        leg.add("end_location", location(path.get(path.size() - 1)));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.addProperty("summary", summary);
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encode(path));
        route.add("overview_polyline", overview);
        reply.getAsJsonArray("routes").add(route);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** The encoded polyline form of the points (1e-5 degrees, deltas, 5-bit chunks from '?'). */
    private static String encode(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    /** Rows of origins by elements of destinations ('|' between points): straight line, city speed. */
    private JsonObject distanceMatrix(Call call) {
        String origins = call.str("origins") == null ? "" : call.str("origins");
        String destinations = call.str("destinations") == null ? "" : call.str("destinations");
        JsonObject reply = new JsonObject();
        JsonArray rows = new JsonArray();
        reply.add("rows", rows);
        for (String o : origins.split("\\|")) {
            JsonArray elements = new JsonArray();
            for (String d : destinations.split("\\|")) {
                // Any pair that is not "lat,lng" turns the whole reply into INVALID_REQUEST with
                // no rows. Google instead geocodes addresses and marks a point it cannot place
                // with a per-element status.
                double[] origin = point(o), destination = point(d);
                if (origin == null || destination == null) {
                    reply.addProperty("status", "INVALID_REQUEST");
                    reply.add("rows", new JsonArray());
                    return reply;
                }
                // Distance is the straight line and duration assumes CITY_SPEED, where Google
                // measures both along roads.
                double meters = meters(origin, destination), seconds = meters / CITY_SPEED;
                double inTraffic = seconds * congestion(true, Math.round(Math.abs(destination[0] + destination[1]) * 1000));
                JsonObject element = new JsonObject();
                element.add("distance", text(distanceText(meters), meters));
                element.add("duration", text(durationText(seconds), seconds));
                // This element always carries duration_in_traffic, taken from the towards-finish
                // congestion. Google returns it only for driving requests that give a
                // departure_time.
                element.add("duration_in_traffic", text(durationText(inTraffic), inTraffic));
                element.addProperty("status", "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        // The reply has no origin_addresses or destination_addresses, which Google's Distance
        // Matrix reply includes.
        reply.addProperty("status", "OK");
        return reply;
    }
}
