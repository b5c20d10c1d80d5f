// Host stand-in (start and tests only) for the servers the app calls, on 127.0.0.1: the YouTube
// search API (answered from data/youtube.json, filtered by q), the theme lists list.json,
// topchart.json and cover.json (from data/), and the images they name (data/img/).
package hoststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Listens on a loopback port the system picks; each call to start puts its address in
 * messenger.server, and {server} in the list files is replaced by it so their image links lead
 * back here.
 */
public class StandInServer implements HttpHandler {
    static final String DATA = "stubs/host/data/";
    static HttpServer server;
    static String base;

    /**
     * Starts the server once and points the app's server setting at it.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new StandInServer());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("messenger.server", base);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json";
            if (path.equals("/youtube/v3/search")) {
                body = search(query(ex, "q")).getBytes("UTF-8");
            } else if (path.endsWith("/list.json") || path.endsWith("/topchart.json") || path.equals("/cover.json")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                body = new String(Files.readAllBytes(new File(DATA + name).toPath()), "UTF-8").replace("{server}", base).getBytes("UTF-8");
            } else if (path.startsWith("/img/") && new File(DATA + path).isFile()) {
                body = Files.readAllBytes(new File(DATA + path).toPath());
                type = "image/png";
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    private static String query(HttpExchange ex, String key) throws Exception {
        String q = ex.getRequestURI().getRawQuery();
        for (String part : q == null ? new String[0] : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(key)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
        }
        return "";
    }

    /**
     * The catalogue's videos holding every word of q, as the search API answers.
     */
    static String search(String q) throws Exception {
        // Unlike the YouTube search API, this ignores every parameter but q, matches words as
        // plain substrings without ranking, and gives only a default thumbnail, with no paging or
        // kind fields.
        JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(new File(DATA + "youtube.json").toPath()), "UTF-8"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject v = catalogue.getJSONObject(i);
            String text = (v.getString("title") + " " + v.getString("description") + " " + v.getString("channelTitle")).toLowerCase(Locale.US);
            boolean all = true;
            for (String w : q.toLowerCase(Locale.US).split("\\s+")) if (!text.contains(w)) all = false;
            if (!all) continue;
            JSONObject snippet = new JSONObject().put("title", v.getString("title")).put("description", v.getString("description"))
                    .put("channelTitle", v.getString("channelTitle"))
                    .put("thumbnails", new JSONObject().put("default", new JSONObject().put("url", base + "/img/" + v.getString("id") + ".png")));
            items.put(new JSONObject().put("id", new JSONObject().put("videoId", v.getString("id"))).put("snippet", snippet));
        }
        return new JSONObject().put("items", items).toString();
    }
}
