/*
 * Stand-in for the show's server, which can't be had: the app reaches it through
 * Constant.serverBaseUrl. A small HTTP server on a free loopback port with only the endpoints the
 * app's requests call. It starts from show-server-data.json beside it, keeps users, tokens, votes,
 * uploads and tracking hits in memory, and computes every answer from them. It serves the pictures
 * in img/ beside its data and the uploaded videos by name. It also answers the tracking hits
 * (hits_app.php) that the app posts to the stats server.
 */
package showserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShowServer {

    private static final long DAY = 86400;

    /** The server's data and state; tests may change it, e.g. the show's schedule. */
    public final JsonObject data;
    /** The sections of the tracking hits received, in order. */
    public final List<String> hits = new ArrayList<>();
    /** The uploaded videos by name, as served under contest/. */
    private final Map<String, byte[]> uploadedVideos = new HashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    public ShowServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/dancing/";
        String text = new String(readAll(ShowServer.class.getResourceAsStream("/show-server-data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("{base}", baseUrl)).getAsJsonObject();
        // Uploads and votes are dated by week relative to the current one, so the data stays current.
        for (String name : new String[]{"uploads", "votes"}) {
            for (JsonElement item : data.getAsJsonArray(name)) {
                JsonObject object = item.getAsJsonObject();
                object.addProperty(name.equals("votes") ? "timestamp" : "upload_date",
                        weekStart(week(now()) + object.remove("week").getAsLong()) + DAY / 2);
            }
        }
        http.createContext("/dancing/", this::handle);
        http.createContext("/hits_app.php", this::track);
        http.start();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/dancing/".length()).split("/");
        byte[] body = readAll(exchange.getRequestBody());
        JsonObject answer;
        switch (path[0]) {
            case "getConfig":
                answer = getConfig();
                break;
            case "checkChat":
                answer = status(showIsOn() ? 1 : 0);
                break;
            case "register":
                answer = register(json(body));
                break;
            case "login":
                answer = login(json(body));
                break;
            case "loginFb":
                answer = loginFb(json(body));
                break;
            case "updateToken":
                answer = updateToken(json(body));
                break;
            case "getStars":
                answer = list("stars", stars());
                break;
            case "getShows":
                answer = list("shows", data.getAsJsonArray("shows"));
                break;
            case "getVideoByShow":
                answer = list("videos", select(data.getAsJsonArray("videos"), "show_id", path[1], "team_id", path[2]));
                break;
            case "getTutorialCategories":
                answer = list("categories", categories());
                break;
            case "getTutorials":
                answer = list("tutorials", select(data.getAsJsonArray("tutorials"), "category_id", path[1], null, null));
                break;
            case "getRewards":
                answer = list("rewards", data.getAsJsonArray("rewards"));
                break;
            case "getDwtsFeedLink":
                answer = feedPage(Integer.parseInt(path[1].substring("page:".length())));
                break;
            case "getPublicVideosWeekly":
                answer = list("allVideos", publicVideos(data.getAsJsonArray("uploads"), Long.parseLong(path[1])));
                break;
            case "votesWeekly":
                answer = vote(json(body));
                break;
            case "getMyVideos":
                long userId = json(body).get("user_id").getAsLong();
                answer = list("videos", publicVideos(select(data.getAsJsonArray("uploads"), "user_id", "" + userId, null, null), userId));
                break;
            case "uploadVideo":
                answer = upload(multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                break;
            case "img":
                InputStream image = ShowServer.class.getResourceAsStream("/img/" + path[1]);
                sendFile(exchange, "image/png", image == null ? null : readAll(image));
                return;
            case "contest":
                sendFile(exchange, "application/octet-stream", uploadedVideos.get(path[1]));
                return;
            default:
                send(exchange, 404, "text/plain", "not found");
                return;
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    /** A tracking hit: a form with the app's and the device's details and the section shown. */
    private synchronized void track(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        if (!form.containsKey("section")) {
            send(exchange, 400, "text/plain", "no section");
            return;
        }
        hits.add(form.get("section"));
        send(exchange, 200, "text/plain", "hits: " + hits.size());
    }

    private JsonObject getConfig() {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        long[] window = showWindow();
        // SMS voting is open while the show is on.
        config.addProperty("vote_start", window[0]);
        config.addProperty("vote_end", window[1]);
        JsonObject answer = new JsonObject();
        answer.add("config", config);
        return answer;
    }

    /** This week's show, from its day and hours in the data, as seconds. */
    private long[] showWindow() {
        JsonObject show = data.getAsJsonObject("show");
        ZoneId zone = ZoneId.of(show.get("time_zone").getAsString());
        LocalDate day = LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .with(TemporalAdjusters.nextOrSame(DayOfWeek.valueOf(show.get("day").getAsString())));
        return new long[]{day.atTime(LocalTime.parse(show.get("start").getAsString())).atZone(zone).toEpochSecond(),
                day.atTime(LocalTime.parse(show.get("end").getAsString())).atZone(zone).toEpochSecond()};
    }

    private boolean showIsOn() {
        long[] window = showWindow();
        return now() >= window[0] && now() <= window[1];
    }

    private JsonObject register(JsonObject request) {
        if (findUser("email", request.get("email").getAsString()) != null) {
            return status(4016);
        }
        if (findUser("phone", request.get("phone").getAsString()) != null) {
            return status(4017);
        }
        return loggedIn(newUser(request));
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = findUser("email", request.get("email").getAsString());
        if (user == null || !user.get("phone").getAsString().equals(request.get("phone").getAsString())) {
            return status(4001);
        }
        user.add("phone_token", request.get("phone_token"));
        return loggedIn(user);
    }

    private JsonObject loginFb(JsonObject request) {
        JsonObject user = findUser("facebook_id", request.get("facebook_id").getAsString());
        return loggedIn(user != null ? user : newUser(request));
    }

    private JsonObject updateToken(JsonObject request) {
        data.getAsJsonArray("devices").add(request.deepCopy());
        return status(1);
    }

    private JsonObject newUser(JsonObject request) {
        JsonObject user = request.deepCopy();
        user.addProperty("user_id", nextId(data.getAsJsonArray("users"), "user_id"));
        user.addProperty("token", UUID.randomUUID().toString());
        data.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().has(key) && user.getAsJsonObject().get(key).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject loggedIn(JsonObject user) {
        JsonObject answer = status(1);
        answer.add("user", user);
        return answer;
    }

    /** The stars, each with all the videos of its team. */
    private JsonArray stars() {
        JsonArray stars = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("stars")) {
            JsonObject star = item.getAsJsonObject().deepCopy();
            star.add("videos", select(data.getAsJsonArray("videos"), "team_id", star.get("id").getAsString(), null, null));
            stars.add(star);
        }
        return stars;
    }

    private JsonArray categories() {
        JsonArray categories = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("categories")) {
            JsonObject category = item.getAsJsonObject().deepCopy();
            category.addProperty("nr_videos", select(data.getAsJsonArray("tutorials"), "category_id",
                    category.get("category_id").getAsString(), null, null).size());
            categories.add(category);
        }
        return categories;
    }

    /** The feed, newest first, one page at a time, with the number of pages. */
    private JsonObject feedPage(int page) {
        List<JsonElement> feed = new ArrayList<>();
        data.getAsJsonArray("feed").forEach(feed::add);
        feed.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timestamp").getAsLong(), a.getAsJsonObject().get("timestamp").getAsLong()));
        int size = data.get("feed_page_size").getAsInt();
        JsonArray messages = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, feed.size()); i++) {
            messages.add(feed.get(i));
        }
        JsonObject answer = list("feed", messages);
        // An empty feed still has its first, empty page.
        answer.addProperty("pages", Math.max(1, (feed.size() + size - 1) / size));
        return answer;
    }

    /** The uploads as the app shows them to one user: uploader, votes and whether that user voted. */
    private JsonArray publicVideos(JsonArray uploads, long viewerId) {
        JsonArray videos = new JsonArray();
        for (JsonElement item : uploads) {
            JsonObject video = item.getAsJsonObject().deepCopy();
            JsonObject uploader = findUser("user_id", video.get("user_id").getAsString());
            video.addProperty("user_name", uploader.get("first_name").getAsString() + " " + uploader.get("last_name").getAsString());
            video.addProperty("weekly", week(video.get("upload_date").getAsLong()) == week(now()) ? 1 : 0);
            int total = 0, weekly = 0, voted = 0;
            for (JsonElement vote : select(data.getAsJsonArray("votes"), "video_id", video.get("video_id").getAsString(), null, null)) {
                total++;
                weekly += week(vote.getAsJsonObject().get("timestamp").getAsLong()) == week(now()) ? 1 : 0;
                voted |= vote.getAsJsonObject().get("user_id").getAsLong() == viewerId ? 1 : 0;
            }
            video.addProperty("total_votes", total);
            video.addProperty("weekly_votes", weekly);
            video.addProperty("has_voted", voted);
            videos.add(video);
        }
        return videos;
    }

    /** A user's vote for a video, or its removal when that user has voted for it already. */
    private JsonObject vote(JsonObject request) {
        String videoId = request.get("video_id").getAsString();
        JsonArray upload = select(data.getAsJsonArray("uploads"), "video_id", videoId, null, null);
        if (upload.size() == 0 || findUser("user_id", request.get("user_id").getAsString()) == null) {
            return status(0);
        }
        JsonArray votes = data.getAsJsonArray("votes");
        JsonArray own = select(votes, "video_id", videoId, "user_id", request.get("user_id").getAsString());
        if (own.size() > 0) {
            votes.remove(own.get(0));
        } else {
            JsonObject vote = request.deepCopy();
            vote.addProperty("video_id", videoId);
            votes.add(vote);
        }
        JsonObject counted = publicVideos(upload, 0).get(0).getAsJsonObject();
        JsonObject answer = status(1);
        answer.add("nr_votes", counted.get("total_votes"));
        answer.add("votesWeekly", counted.get("weekly_votes"));
        return answer;
    }

    /** A contest video: one a week per user. */
    private JsonObject upload(Map<String, byte[]> parts) {
        String userId = new String(parts.get("user_id"), StandardCharsets.UTF_8);
        byte[] file = parts.get("videoFile");
        if (findUser("user_id", userId) == null || file == null || file.length == 0) {
            return status(0);
        }
        for (JsonElement own : select(data.getAsJsonArray("uploads"), "user_id", userId, null, null)) {
            if (week(own.getAsJsonObject().get("upload_date").getAsLong()) == week(now())) {
                return status(2);
            }
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("video_id", "" + nextId(data.getAsJsonArray("uploads"), "video_id"));
        upload.addProperty("user_id", Long.parseLong(userId));
        upload.addProperty("upload_date", now());
        upload.addProperty("title", new String(parts.get("title"), StandardCharsets.UTF_8));
        // Like a real server, it gives the upload a picture and a link to the file it holds.
        upload.addProperty("thumbnail_large", baseUrl + "img/thumbnail.png");
        upload.addProperty("link_video", baseUrl + "contest/" + upload.get("video_id").getAsString());
        upload.addProperty("size", file.length);
        uploadedVideos.put(upload.get("video_id").getAsString(), file);
        data.getAsJsonArray("uploads").add(upload);
        return status(1);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headersEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The items whose key (and second key, when given) have the given values. */
    private static JsonArray select(JsonArray items, String key, String value, String key2, String value2) {
        JsonArray selected = new JsonArray();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.get(key).getAsString().equals(value) && (key2 == null || object.get(key2).getAsString().equals(value2))) {
                selected.add(object);
            }
        }
        return selected;
    }

    private static long nextId(JsonArray items, String key) {
        long max = 0;
        for (JsonElement item : items) {
            max = Math.max(max, item.getAsJsonObject().get(key).getAsLong());
        }
        return max + 1;
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add(name, items);
        return answer;
    }

    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Weeks since the epoch, each starting on a Monday (UTC). */
    private static long week(long seconds) {
        return Math.floorDiv(Math.floorDiv(seconds, DAY) + 3, 7);
    }

    private static long weekStart(long week) {
        return (week * 7 - 3) * DAY;
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A file's bytes, or 404 when there is no such file. */
    private static void sendFile(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found");
        } else {
            send(exchange, 200, type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
