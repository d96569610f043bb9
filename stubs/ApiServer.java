/*
 * A stand-in for the app's video backend (PHP endpoints over the app's own database), which can't
 * be had here. JDK only: `java stubs/ApiServer.java [data file]` listens on localhost:8080, where
 * ApiClient.BASE_URL points by default. It answers each path that ApiService names and no other,
 * prints each request, and keeps what it is sent in memory until it stops. Videos, video lists,
 * categories, the ad, the about-us text and the settings come from stubs/data.properties.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final Properties data = new Properties();
    static final Map<String, String[]> videos = new LinkedHashMap<>();    // id -> category, subcategory, title
    static final Map<String, String> users = new LinkedHashMap<>();       // deviceid -> userid
    static final Map<String, String> names = new HashMap<>();             // userid -> name
    static final Map<String, List<String>> favourites = new HashMap<>();  // userid|package -> video ids
    static final Map<String, List<String>> history = new HashMap<>();     // userid -> video ids, newest first
    static final Map<String, List<String>> comments = new HashMap<>();    // videoid -> comments as JSON
    static final List<String> kept = new ArrayList<>();                   // feedback, reviews, errors, ad-free, ads seen
    static final List<String> all = new ArrayList<>(), latest = new ArrayList<>();   // video ids, oldest and newest first
    static int pageSize;

    public static void main(String[] args) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "stubs/data.properties"), UTF_8)) {
            data.load(in);
        }
        pageSize = Integer.parseInt(data.getProperty("page", "10"));
        data.stringPropertyNames().stream().filter(k -> k.startsWith("video.")).map(k -> k.substring(6))
                .sorted(Comparator.comparingInt(Integer::parseInt))
                .forEach(id -> videos.put(id, data.getProperty("video." + id).split("\\|", 3)));
        all.addAll(videos.keySet());
        latest.addAll(all);
        Collections.reverse(latest);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer on http://localhost:8080/ with " + videos.size() + " videos");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String answer = answer(exchange.getRequestURI().getPath().substring(1), query);
        byte[] body = (answer == null ? "not found" : answer).getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The body for one request: JSON for models and lists, plain text for strings; null for no such path. */
    static String answer(String path, Map<String, String> q) {
        String user = q.getOrDefault("userid", "");
        String video = q.get("videoid");
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        List<String> favs = favourites.computeIfAbsent(user + "|" + q.getOrDefault("package", ""), k -> new ArrayList<>());
        List<String> seen = history.computeIfAbsent(user, k -> new ArrayList<>());
        switch (path) {
            case "getUserId.php":
                return users.computeIfAbsent(q.get("deviceid"), k -> String.valueOf(users.size() + 1));
            case "updateUserName.php":
                names.put(user, q.get("name"));
                return "1";
            case "getLeaderboard.php":
                return users.values().stream().map(id -> "{\"userid\":\"" + id + "\",\"name\":" + str(names.get(id)) + "}")
                        .collect(Collectors.joining(",", "[", "]"));
            case "getHomeFragment.php":
                return "{\"recommendedVideos\":" + page(list("recommended"), offset) + ",\"continueWatchingVideos\":" + page(seen, offset)
                        + ",\"newVideos\":" + page(latest, offset) + ",\"evergreensongs\":" + page(list("evergreensongs"), offset)
                        + ",\"oldsongs\":" + page(list("oldsongs"), offset) + "}";
            case "getTrendingFragment.php":
                return "{\"trendingVideos\":" + page(list("trending"), offset) + ",\"userWatchingVideos\":" + page(seen, offset)
                        + ",\"newVideos\":" + page(latest, offset) + "}";
            case "getHomeFragment3.php":
                return all.stream().collect(Collectors.groupingBy(id -> videos.get(id)[0], TreeMap::new, Collectors.toList()))
                        .entrySet().stream().map(e -> "{\"categoryid\":" + e.getKey() + ",\"videos\":" + page(e.getValue(), 0) + "}")
                        .collect(Collectors.joining(",", "{\"categories\":[", "]}"));
            case "getHomeVideos.php":
                return page(all, offset);
            case "getLatestVideos.php":
                return page(latest, offset);
            case "getHomeVideosByCategoryId.php":
                return page(where(0, q.get("categoryid")), offset);
            case "getHomeVideosBySubCategoryId.php":
                return page(where(1, q.get("subcategoryid")), offset);
            case "getSearchVideos.php":
                String keyword = q.getOrDefault("keyword", "").toLowerCase();
                return page(all.stream().filter(id -> videos.get(id)[2].toLowerCase().contains(keyword)).collect(Collectors.toList()), offset);
            case "getHDVideos.php":
                return page(list("hd"), offset);
            case "getTrendingVideos.php":
                return page(list("trending"), offset);
            case "getNotificationVideos.php":
                return page(list("notification"), offset);
            case "getNotificationVideo.php":
                return list("notification").stream().filter(videos::containsKey).findFirst().map(ApiServer::video).orElse("{}");
            case "getSuggestedVideos2.php":
                List<String> same = where(0, q.get("categoryid"));
                same.remove(video);
                return "{\"favourite\":" + favs.contains(video) + ",\"videos\":" + page(same, 0) + "}";
            case "getCategories.php":
            case "getCategories2.php":
            case "getCategories3.php":
                return data.getProperty(path.replace(".php", ""), "[]");
            case "getSettings.php":
                return data.getProperty("settings", "{}");
            case "aboutus.php":
                return data.getProperty("aboutus", "");
            case "getAdsForVideoApp.php":
                return data.getProperty("ad", "{}");
            case "getFavouriteVideos2.php":
                return page(favs, 0, Integer.MAX_VALUE);
            case "addFavouriteVideo.php":
                favs.remove(video);
                favs.add(video);
                return "1";
            case "removeFavouriteVideo.php":
                favs.remove(video);
                return "1";
            case "removeAllFavouriteVideos.php":
                favs.clear();
                return "1";
            case "setFavouriteVideo.php":
                boolean on = !favs.remove(video) && favs.add(video);
                return "{\"favourite\":" + on + "}";
            case "insertUserVideo.php":
                seen.remove(video);
                seen.add(0, video);
                return "1";
            case "getHistoryVideos2.php":
                return page(seen, offset);
            case "removeHistoryVideo.php":
                seen.remove(video);
                return "1";
            case "removeAllHistoryVideos.php":
                seen.clear();
                return "1";
            case "getComments.php":
                return "[" + String.join(",", comments.getOrDefault(video, List.of())) + "]";
            case "addComment.php":
                comments.computeIfAbsent(video, k -> new ArrayList<>()).add("{\"userid\":" + str(user)
                        + ",\"name\":" + str(names.get(user)) + ",\"comment\":" + str(q.get("comment")) + "}");
                return "1";
            case "saveSuggestion.php":
            case "saveReview.php":
            case "updateVideoError.php":
            case "updateOnServerThatUserMadeAdFree.php":
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php":
                kept.add(path + " " + q);
                return "1";
            default:
                return null;
        }
    }

    /** The ids that a data file line list.NAME gives, in its order. */
    static List<String> list(String name) {
        return Arrays.asList(data.getProperty("list." + name, "").split("\\s*,\\s*"));
    }

    /** The ids of the videos whose category (field 0) or subcategory (field 1) is value. */
    static List<String> where(int field, String value) {
        return videos.keySet().stream().filter(id -> videos.get(id)[field].equals(value)).collect(Collectors.toList());
    }

    static String page(List<String> ids, int offset) {
        return page(ids, offset, pageSize);
    }

    static String page(List<String> ids, int offset, int size) {
        return ids.stream().filter(videos::containsKey).skip(offset).limit(size).map(ApiServer::video)
                .collect(Collectors.joining(",", "[", "]"));
    }

    static String video(String id) {
        String[] v = videos.get(id);
        return "{\"id\":\"" + id + "\",\"categoryid\":" + v[0] + ",\"subcategoryid\":" + v[1] + ",\"title\":" + str(v[2]) + "}";
    }

    static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
