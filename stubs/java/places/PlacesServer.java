// Stand-in for the Places web service (a server that can't be had here): a small local server
// that answers the app's nearbysearch, textsearch, details and photo requests from a data file,
// a JSON array of places in the service's own result shape with their "types" beside it.
package places;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

public class PlacesServer extends NanoHTTPD {
    private final JSONArray places;

    /** Starts serving the places of a data file's text on a free port of 127.0.0.1. */
    public PlacesServer(String placesJson) throws IOException, JSONException {
        super("127.0.0.1", 0);
        places = new JSONArray(placesJson);
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** The service root to give the app as its places.url. */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        @SuppressWarnings("deprecation")
        Map<String, String> params = session.getParms();
        try {
            String path = session.getUri();
            // No key parameter is checked, unlike the real service, which denies requests without
            // a valid API key.
            if (path.endsWith("/nearbysearch/json")) {
                return json(nearby(params));
            } else if (path.endsWith("/textsearch/json")) {
                return json(textSearch(params.get("query")));
            } else if (path.endsWith("/details/json")) {
                return json(details(params.get("reference")));
            } else if (path.endsWith("/photo") && params.containsKey("photoreference")) {
                // Any photo reference gets the same plain image, where the real service returns
                // that place's photo scaled within maxwidth.
                return photo(Integer.parseInt(params.get("maxwidth")));
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        } catch (JSONException | IOException | NumberFormatException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
    }

    /** Places of any of the '|'-joined types within radius metres of location, nearest first. */
    private JSONObject nearby(Map<String, String> params) throws JSONException {
        String location = params.get("location");
        // There is no upper limit on radius here; the real service caps it at 50000 metres.
        int radius = params.containsKey("radius") ? (int) Double.parseDouble(params.get("radius")) : 0;
        if (location == null || radius <= 0) {
            return answer("INVALID_REQUEST", new ArrayList<JSONObject>());
        }
        String[] latLng = location.split(",");
        final double lat = Double.parseDouble(latLng[0]);
        final double lng = Double.parseDouble(latLng[1]);
        String type = params.get("type");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (distance(lat, lng, place) <= radius && (type == null || hasType(place, type.split("\\|")))) {
                found.add(place);
            }
        }
        // Always nearest first and every match in one answer, whereas the real service ranks by
        // prominence unless rankby=distance is asked and pages results twenty at a time.
        found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
        return answer(found.isEmpty() ? "ZERO_RESULTS" : "OK", found);
    }

    /** Places whose name or address holds the query, case aside. */
    private JSONObject textSearch(String query) throws JSONException {
        if (query == null || query.isEmpty()) {
            return answer("INVALID_REQUEST", new ArrayList<JSONObject>());
        }
        String q = query.toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            // A plain substring match on three fields, where the real service ranks by relevance
            // and matches more loosely.
            if (place.optString("name").toLowerCase(Locale.ROOT).contains(q)
                    || place.optString("formatted_address").toLowerCase(Locale.ROOT).contains(q)
                    || place.optString("vicinity").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(place);
            }
        }
        return answer(found.isEmpty() ? "ZERO_RESULTS" : "OK", found);
    }

    private JSONObject details(String reference) throws JSONException {
        if (reference == null || reference.isEmpty()) {
            return new JSONObject().put("status", "INVALID_REQUEST");
        }
        for (int i = 0; i < places.length(); i++) {
            if (reference.equals(places.getJSONObject(i).optString("reference"))) {
                return new JSONObject().put("status", "OK").put("result", places.getJSONObject(i));
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** A plain PNG of the asked width, half as high. */
    private Response photo(int width) throws IOException {
        BufferedImage image = new BufferedImage(width, Math.max(1, width / 2), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x3399ff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return newFixedLengthResponse(Response.Status.OK, "image/png",
                new ByteArrayInputStream(png.toByteArray()), png.size());
    }

    private static JSONObject answer(String status, List<JSONObject> results) throws JSONException {
        return new JSONObject().put("status", status).put("results", new JSONArray(results));
    }

    private static Response json(JSONObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    private static boolean hasType(JSONObject place, String[] wanted) {
        JSONArray types = place.optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            for (String type : wanted) {
                if (type.equals(types.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Great-circle distance in metres from a point to a place's geometry.location. */
    private static double distance(double lat, double lng, JSONObject place) {
        JSONObject location = place.optJSONObject("geometry").optJSONObject("location");
        double dLat = Math.toRadians(location.optDouble("lat") - lat);
        double dLng = Math.toRadians(location.optDouble("lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(location.optDouble("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
