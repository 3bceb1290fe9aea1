/*
 * Stand-in for the video service's playback API (playlists, videos, related videos and search
 * from a small video list held here) and for the app's server's video configuration and
 * billboards, plus the images they point at (plain generated PNGs).
 */
package com.samsung.kidsplay.stubserver;

import static com.samsung.kidsplay.stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.stubserver.StubServer.Reply;
import com.samsung.kidsplay.stubserver.StubServer.Request;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The video list, its playlists (one per video category) and the billboards.
 */
class VideoService {
    private static final String ACCOUNT_ID = "5500000000001";
    private static final String POLICY_KEY = "stub-policy-key";
    private static final Pattern TERM = Pattern.compile("\\+\"([^\"]*)\"");
    private static final Pattern EXCLUDED_TAG = Pattern.compile("-tags:\"([^\"]*)\"");

    /** A video: duration in ms; destPlaylist set when the item stands for a whole playlist. */
    private record Video(String id, String name, int duration, List<String> tags, String destPlaylist,
                         String allowUserGroups, String denyUserGroups) {
    }

    /** A playlist, which is also a video category of the configuration. */
    private record Playlist(String id, String name, Map<String, String> localizedNames, List<String> videoIds) {
    }

    private final CatalogUpdates mCatalog;
    private final Map<String, Video> mVideos = new LinkedHashMap<>();
    private final Map<String, Playlist> mPlaylists = new LinkedHashMap<>();
    private final Map<String, byte[]> mImages = new LinkedHashMap<>();

    VideoService(CatalogUpdates catalog) {
        mCatalog = catalog;
        video("6100000000001", "Farm Animals Sing-Along", 185_000, List.of("animals", "songs"), null, "", "");
        video("6100000000002", "Lions of the Savanna", 240_000, List.of("animals", "nature"), null, "", "");
        video("6100000000003", "Ocean Friends", 210_000, List.of("animals", "ocean"), null, "", "territory-GB");
        video("6100000000004", "The Alphabet Song", 150_000, List.of("songs", "letters"), null, "", "");
        video("6100000000005", "Counting to Ten", 175_000, List.of("songs", "numbers", "math"), null, "", "");
        video("6100000000006", "The Sleepy Bear", 300_000, List.of("stories", "animals"), null, "", "");
        video("6100000000007", "The Little Red Boat", 280_000, List.of("stories", "ocean"), null, "", "");
        video("6100000000008", "All Our Songs", 0, List.of("songs"), "1700000000002", "", "");
        video("6100000000009", "Silly Dance Party", 120_000, List.of("just for fun", "dance"), null, "", "");
        video("6100000000010", "Funny Pets", 130_000, List.of("just for fun", "animals"), null, "", "");
        video("6100000000011", "Making Of: Funny Pets", 90_000, List.of("exclude"), null, "", "");
        playlist("1700000000001", "Animals", "Animales", "Tiere", "Animaux",
                "6100000000001", "6100000000002", "6100000000003");
        playlist("1700000000002", "Songs", "Canciones", "Lieder", "Chansons",
                "6100000000004", "6100000000005", "6100000000001");
        playlist("1700000000003", "Stories", "Cuentos", "Geschichten", "Histoires",
                "6100000000006", "6100000000007", "6100000000008");
        playlist("1700000000004", "Just for fun", "Solo por diversi\u00f3n", "Nur zum Spa\u00df", "Juste pour rire",
                "6100000000009", "6100000000010", "6100000000011");
    }

    private void video(String id, String name, int duration, List<String> tags, String destPlaylist,
                       String allow, String deny) {
        mVideos.put(id, new Video(id, name, duration, tags, destPlaylist, allow, deny));
    }

    private void playlist(String id, String name, String es, String de, String fr, String... videoIds) {
        Map<String, String> localizedNames = new LinkedHashMap<>();
        localizedNames.put("es", es);
        localizedNames.put("de", de);
        localizedNames.put("fr", fr);
        mPlaylists.put(id, new Playlist(id, name, localizedNames, List.of(videoIds)));
    }

    synchronized Reply handle(Request r) {
        if (r.is("api", "v4", "fingerprint", "brightcove", "configNext")) {
            return Reply.json(config());
        }
        if (r.is("api", "v8", "billboards")) {
            JsonObject all = new JsonObject();
            for (String category : new String[]{"featured", "games", "books", "videos", "mystuff"}) {
                all.add(category, billboard(category, r.baseUrl()));
            }
            return Reply.json(all);
        }
        if (r.under("api", "v8", "billboard") && r.segments.size() == 4) {
            JsonObject billboard = billboard(r.seg(3), r.baseUrl());
            return billboard == null ? Reply.error(404, "No billboard " + r.seg(3)) : Reply.json(billboard);
        }
        if (r.under("playback", "v1", "accounts") && r.segments.size() >= 5) {
            // The app reads the playlist id back from this header.
            return playback(r).header("X-Originating-URL", "http://" + r.host + r.uri);
        }
        if (r.under("images") && r.segments.size() == 3) {
            return new Reply(200, "image/png", image(r.seg(1), r.seg(2)));
        }
        return null;
    }

    private JsonObject config() {
        JsonArray categories = new JsonArray();
        for (Playlist playlist : mPlaylists.values()) {
            JsonObject customFields = new JsonObject();
            playlist.localizedNames.forEach((lang, name) -> customFields.addProperty("localized_name_" + lang, name));
            categories.add(obj("name", playlist.name, "destplaylist", playlist.id, "custom_fields", customFields));
        }
        JsonObject territories = new JsonObject();
        for (String territory : new String[]{"US", "GB", "ROW"}) {
            territories.add(territory, obj("categories", categories));
        }
        return obj("success", true, "config", obj("accountId", ACCOUNT_ID, "policyKey", POLICY_KEY),
                "territories", territories);
    }

    /**
     * The games, books, featured and my stuff billboards show catalog apps; the videos one shows
     * videos.
     */
    private JsonObject billboard(String category, String baseUrl) {
        List<String> games = mCatalog.appIds("game");
        List<String> books = mCatalog.appIds("book");
        List<String> ids = new ArrayList<>();
        String type = "app";
        switch (category) {
            case "featured":
                ids.addAll(games.subList(0, Math.min(1, games.size())));
                ids.addAll(books.subList(0, Math.min(1, books.size())));
                break;
            case "games":
                ids.addAll(games.subList(0, Math.min(3, games.size())));
                break;
            case "books":
                ids.addAll(books.subList(0, Math.min(3, books.size())));
                break;
            case "videos":
                ids.addAll(List.of("6100000000001", "6100000000006", "6100000000004"));
                type = "video";
                break;
            case "mystuff":
                ids.addAll(games.subList(Math.min(1, games.size()), Math.min(2, games.size())));
                ids.addAll(books.subList(Math.min(1, books.size()), Math.min(2, books.size())));
                break;
            default:
                return null;
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            String name = "billboard-" + category + "-" + ids.get(i) + ".png";
            items.add(obj("displayOrder", i, "id", ids.get(i), "type", type, "image", obj(
                    "etag", Integer.toHexString(name.hashCode()), "width", 1280, "height", 400,
                    "size", image("1280x400", name).length, "url", baseUrl + "images/1280x400/" + name)));
        }
        return obj("version", "1", "items", items);
    }

    /**
     * /playback/v1/accounts/{account}/playlists/{id}, .../videos/{id}, .../videos/{id}/related and
     * .../videos?q= (search). Any account is served.
     */
    private Reply playback(Request r) {
        // The policy key from the configuration is never read from the request, so calls without
        // one are answered anyway, unlike the real playback service, which refuses requests that
        // lack a valid policy key.
        String collection = r.seg(4);
        String id = r.seg(5);
        String baseUrl = r.baseUrl();
        if ("playlists".equals(collection) && id != null && r.segments.size() == 6) {
            Playlist playlist = mPlaylists.get(id);
            if (playlist == null) {
                return notFound("playlist " + id);
            }
            List<Video> videos = new ArrayList<>();
            playlist.videoIds.forEach(videoId -> videos.add(mVideos.get(videoId)));
            return Reply.json(obj("id", playlist.id, "account_id", ACCOUNT_ID, "name", playlist.name,
                    "type", "EXPLICIT", "videos", videosJson(page(videos, r), baseUrl)));
        }
        if ("videos".equals(collection) && id == null) {
            return search(r.q("q"), r, baseUrl);
        }
        if ("videos".equals(collection)) {
            Video video = mVideos.get(id);
            if (video == null) {
                return notFound("video " + id);
            }
            if (r.segments.size() == 6) {
                return Reply.json(videoJson(video, baseUrl));
            }
            if (r.segments.size() == 7 && "related".equals(r.seg(6))) {
                List<Video> related = new ArrayList<>();
                for (Video other : mVideos.values()) {
                    if (other != video && !other.tags.contains("exclude") && other.destPlaylist == null
                            && other.tags.stream().anyMatch(video.tags::contains)) {
                        related.add(other);
                    }
                }
                return Reply.json(obj("videos", videosJson(page(related, r), baseUrl)));
            }
        }
        return notFound(r.path);
    }

    /**
     * The query as the app builds it, e.g. +playable:true -tags:"exclude" +"cats": the last
     * quoted + term must be in the name or a tag, and -tags:"x" drops videos tagged x. Without a
     * query every video matches.
     */
    private Reply search(String query, Request r, String baseUrl) {
        // Only the last quoted + term and the -tags:"x" exclusions are honoured; other field
        // filters in the query, such as +playable:true, are ignored here, whereas the real search
        // applies them.
        String term = null;
        List<String> excludedTags = new ArrayList<>();
        if (query != null) {
            Matcher terms = TERM.matcher(query);
            while (terms.find()) {
                term = terms.group(1).toLowerCase(Locale.ROOT);
            }
            Matcher excluded = EXCLUDED_TAG.matcher(query);
            while (excluded.find()) {
                excludedTags.add(excluded.group(1));
            }
            if (term == null && !query.contains(":")) {
                term = query.trim().toLowerCase(Locale.ROOT);
            }
        }
        String wanted = term;
        List<Video> found = new ArrayList<>();
        for (Video video : mVideos.values()) {
            boolean matches = wanted == null || video.name.toLowerCase(Locale.ROOT).contains(wanted)
                    || video.tags.stream().anyMatch(tag -> tag.toLowerCase(Locale.ROOT).contains(wanted));
            if (matches && video.tags.stream().noneMatch(excludedTags::contains)) {
                found.add(video);
            }
        }
        return Reply.json(obj("count", String.valueOf(found.size()), "videos", videosJson(page(found, r), baseUrl)));
    }

    /** Applies the offset and limit query values when they are numbers. */
    private static List<Video> page(List<Video> videos, Request r) {
        int offset = number(r.q("offset"), 0);
        int limit = number(r.q("limit"), 20);
        int from = Math.min(offset, videos.size());
        return videos.subList(from, Math.min(videos.size(), from + limit));
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray videosJson(List<Video> videos, String baseUrl) {
        JsonArray array = new JsonArray();
        videos.forEach(video -> array.add(videoJson(video, baseUrl)));
        return array;
    }

    private static JsonObject videoJson(Video video, String baseUrl) {
        return obj("id", video.id, "account_id", ACCOUNT_ID, "name", video.name, "duration", video.duration,
                "tags", video.tags, "thumbnail", baseUrl + "images/480x270/video-" + video.id + ".png",
                "poster", baseUrl + "images/1280x720/poster-" + video.id + ".png",
                "custom_fields", obj("destplaylist", video.destPlaylist, "allowusergroups", video.allowUserGroups,
                        "denyusergroups", video.denyUserGroups, "subject_area", video.tags.get(0), "provider", "stub"));
    }

    private static Reply notFound(String what) {
        return Reply.json(404, obj("error_code", "RESOURCE_NOT_FOUND", "message", "No such " + what));
    }

    /**
     * A plain PNG of the given "WIDTHxHEIGHT" size, its colour taken from the name.
     */
    private byte[] image(String size, String name) {
        return mImages.computeIfAbsent(size + "/" + name, key -> {
            String[] dims = size.split("x");
            int width = Math.min(2048, Math.max(1, number(dims[0], 64)));
            int height = Math.min(2048, Math.max(1, number(dims.length > 1 ? dims[1] : "", 64)));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        });
    }
}
