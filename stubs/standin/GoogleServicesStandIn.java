// Stand-in for Google's map web services (Directions, Roads, Geocoding and Places text search), which
// can't be had here. A small HTTP server on this machine that answers the same paths in the same JSON
// shapes, computed from the request: a straight-line route from origin to destination with its encoded
// polyline and great-circle distance, snapped points equal to the given path, the nearest known place
// as a point's address, and the known places whose names contain a search text. The known places are
// the few in PLACES. Tests and the start run it in-process and point app.utils.MapsConfig.baseUrl at
// url().
package standin;

import com.google.gson.Gson;
import com.google.maps.internal.PolylineEncoding;
import com.google.maps.model.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Starts a loopback HTTP server whose four path handlers share one pattern: serve decodes the
 * query string into a map, the handler builds a plain map answer, and send writes it out as Gson
 * JSON. Any RuntimeException in a handler, such as a missing or unparseable point, becomes a
 * single error body that carries both the status field and the Roads-style error object. The
 * answers are computed from the fixed PLACES table, so the server keeps no state between requests.
 */
public final class GoogleServicesStandIn {
    /** Name, street, locality, country, country code, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"Dubai Mall", "Financial Centre Rd, Downtown Dubai", "Dubai", "United Arab Emirates", "AE", 25.1985, 55.2796},
            {"Burj Khalifa", "Sheikh Mohammed bin Rashid Blvd, Downtown Dubai", "Dubai", "United Arab Emirates", "AE", 25.1972, 55.2744},
            {"Dubai Marina Mall", "Sheikh Zayed Rd, Dubai Marina", "Dubai", "United Arab Emirates", "AE", 25.0764, 55.1403},
            {"Mall of the Emirates", "Sheikh Zayed Rd, Al Barsha 1", "Dubai", "United Arab Emirates", "AE", 25.1181, 55.2006},
            {"Jumeirah Beach Park", "Jumeirah Beach Rd, Jumeirah 2", "Dubai", "United Arab Emirates", "AE", 25.2048, 55.2382},
            {"Deira City Centre", "8th St, Port Saeed", "Dubai", "United Arab Emirates", "AE", 25.2522, 55.3330},
            {"Dubai International Airport", "Airport Rd, Al Garhoud", "Dubai", "United Arab Emirates", "AE", 25.2532, 55.3657},
            {"Sharjah City Centre", "Al Wahda St, Al Qasimia", "Sharjah", "United Arab Emirates", "AE", 25.3257, 55.3940},
    };
    /** Beyond this many metres from every known place, a point has no address. */
    private static final double ADDRESS_RANGE = 50_000;

    private final HttpServer server;

    private GoogleServicesStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of this machine. */
    public static GoogleServicesStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The real web services refuse a request that has no API key (REQUEST_DENIED). These
        // handlers read only the parameters they use and ignore the key and every other parameter.
        serve(server, "/maps/api/directions/json", GoogleServicesStandIn::directions);
        serve(server, "/v1/snapToRoads", GoogleServicesStandIn::snapToRoads);
        serve(server, "/maps/api/geocode/json", GoogleServicesStandIn::geocode);
        serve(server, "/maps/api/place/textsearch/json", GoogleServicesStandIn::textSearch);
        server.start();
        return new GoogleServicesStandIn(server);
    }

    /** The base URL that the clients send their requests to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpServer server, String path, Function<Map<String, String>, Map<String, Object>> answer) {
        server.createContext(path, exchange -> {
            Map<String, Object> body;
            try {
                body = answer.apply(query(exchange));
            } catch (RuntimeException e) {
                // Web services report "status", the Roads service an "error" object.
                body = Map.of("status", "INVALID_REQUEST", "error_message", String.valueOf(e.getMessage()),
                        "error", Map.of("code", 400, "message", String.valueOf(e.getMessage()), "status", "INVALID_ARGUMENT"));
            }
            // Every answer, errors included, goes out with HTTP 200. The real Roads service
            // answers a bad request with an HTTP 400 status.
            send(exchange, new Gson().toJson(body));
        });
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> directions(Map<String, String> params) {
        LatLng origin = point(params.get("origin")), destination = point(params.get("destination"));
        long metres = Math.round(distance(origin, destination));
        Map<String, Object> leg = new HashMap<>();
        leg.put("start_location", location(origin));
        leg.put("end_location", location(destination));
        leg.put("start_address", address(origin));
        leg.put("end_address", address(destination));
        leg.put("distance", Map.of("value", metres,
                "text", metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0)));
        Map<String, Object> route = Map.of("summary", "Straight line", "legs", List.of(leg),
                "overview_polyline", Map.of("points", PolylineEncoding.encode(Arrays.asList(origin, destination))));
        return Map.of("status", "OK", "routes", List.of(route));
    }

    private static Map<String, Object> snapToRoads(Map<String, String> params) {
        List<Object> snapped = new ArrayList<>();
        String[] path = params.get("path").split("\\|");
        for (int i = 0; i < path.length; i++) {
            LatLng point = point(path[i]);
            snapped.add(Map.of("location", Map.of("latitude", point.lat, "longitude", point.lng), "originalIndex", i));
        }
        return Map.of("snappedPoints", snapped);
    }

    private static Map<String, Object> geocode(Map<String, String> params) {
        // The real reverse geocoding can return several results for a point. This returns at most
        // one: the nearest known place within ADDRESS_RANGE, or ZERO_RESULTS when none is that
        // close.
        Object[] place = nearest(point(params.get("latlng")));
        if (place == null) {
            return Map.of("status", "ZERO_RESULTS", "results", List.of());
        }
        List<Object> components = List.of(component(place[2], place[2], "locality"), component(place[3], place[4], "country"));
        return Map.of("status", "OK", "results", List.of(Map.of("formatted_address", formattedAddress(place),
                "address_components", components, "geometry", Map.of("location", location(place)))));
    }

    private static Map<String, Object> textSearch(Map<String, String> params) {
        String text = params.get("query").toLowerCase(Locale.ROOT);
        List<Object> results = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (place[0].toString().toLowerCase(Locale.ROOT).contains(text)) {
                results.add(Map.of("name", place[0], "formatted_address", formattedAddress(place),
                        "geometry", Map.of("location", location(place))));
            }
        }
        return Map.of("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    /** "latitude,longitude" as the clients send it. */
    private static LatLng point(String text) {
        String[] parts = Objects.requireNonNull(text, "missing point").split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    private static Map<String, Object> location(LatLng point) {
        return Map.of("lat", point.lat, "lng", point.lng);
    }

    private static Map<String, Object> location(Object[] place) {
        return Map.of("lat", place[5], "lng", place[6]);
    }

    private static Map<String, Object> component(Object longName, Object shortName, String type) {
        return Map.of("long_name", longName, "short_name", shortName, "types", List.of(type, "political"));
    }

    private static String formattedAddress(Object[] place) {
        return place[1] + ", " + place[2] + ", " + place[3];
    }

    /** The address of the nearest known place, or the point itself when none is in range. */
    private static String address(LatLng point) {
        Object[] place = nearest(point);
        return place == null ? point.toUrlValue() : formattedAddress(place);
    }

    private static Object[] nearest(LatLng point) {
        Object[] nearest = null;
        double best = ADDRESS_RANGE;
        for (Object[] place : PLACES) {
            double metres = distance(point, new LatLng((Double) place[5], (Double) place[6]));
            if (metres <= best) {
                best = metres;
                nearest = place;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_009 * Math.asin(Math.sqrt(h));
    }
}
