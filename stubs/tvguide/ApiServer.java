// Stand-in for the TV-guide API server, which can't be had here: a MockWebServer on this machine
// that answers ApiService's calls from stubs/tvguide.json, and serves the privacy policy page.
package tvguide;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiServer extends Dispatcher {

    JsonObject data;

    /** Starts the server and returns its base URL. */
    public static String start() throws IOException {
        ApiServer api = new ApiServer();
        api.data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/tvguide.json")), "UTF-8")).getAsJsonObject();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(api);
        server.start();
        return server.url("/").toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/privacy")) return new MockResponse().setBody("<html><body><h1>Privacy Policy</h1><p>No personal data is collected.</p></body></html>");
        JsonElement result = null;
        if (path.equals("/search")) {
            JsonObject found = new JsonObject();
            found.add("channels", search("channels", "name", url.queryParameter("q")));
            found.add("programmes", search("programmes", "title", url.queryParameter("q")));
            result = found;
        }
        if (path.equals("/programmes")) result = schedule(url.queryParameter("channel"));
        if (path.equals("/content")) result = data.getAsJsonObject("contents").get(url.queryParameter("id"));
        if (result == null) return new MockResponse().setResponseCode(404);
        JsonObject body = new JsonObject();
        body.add("data", result);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The entries of list whose field holds the query, in any case. */
    JsonArray search(String list, String field, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().toLowerCase().contains(query.toLowerCase())) found.add(e);
        }
        return found;
    }

    /** A channel's programmes, in start order, the last that has started by now in India on air; null for none. */
    JsonArray schedule(String channel) {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        clock.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String now = clock.format(new Date());
        JsonArray found = new JsonArray();
        JsonObject onAir = null;
        for (JsonElement e : data.getAsJsonArray("programmes")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!p.get("channelNameId").getAsString().equals(channel)) continue;
            p.addProperty("onAir", false);
            if (p.get("startTime").getAsString().compareTo(now) <= 0) onAir = p;
            found.add(p);
        }
        if (onAir != null) onAir.addProperty("onAir", true);
        return found.size() == 0 ? null : found;
    }
}
