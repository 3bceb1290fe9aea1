/*
 * Stand-in for the app's server's update calls (GetUpdates with its catalog update zip, and the
 * app update info) and for the app store's version check. The update zip carries copies of the
 * project's own catalog files (src/main/assets/catalog, or the directory named by the system
 * property "kidsplay.catalog") under a higher version.txt, built in memory at start.
 */
package com.samsung.kidsplay.stubserver;

import static com.samsung.kidsplay.stubserver.StubServer.child;
import static com.samsung.kidsplay.stubserver.StubServer.obj;
import static com.samsung.kidsplay.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.kidsplay.stubserver.StubServer.Reply;
import com.samsung.kidsplay.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server's catalog (its version, update zip and app ids) and the app store's offered version.
 */
class CatalogUpdates {
    private static final String LAYER_NAME = "catalog";

    /** Catalog files by path relative to the catalog directory. */
    private final Map<String, byte[]> mFiles = new TreeMap<>();
    /** The server's catalog version, "family.version"; null when the project's catalog was not found. */
    private final String mVersion;
    private final byte[] mZip;
    private int mStoreVersionCode;
    private String mStoreVersionName;
    private boolean mForceUpdate;

    CatalogUpdates(String catalogDir) {
        Path dir = Paths.get(catalogDir);
        if (Files.isRegularFile(dir.resolve("version.txt"))) {
            try (Stream<Path> paths = Files.walk(dir)) {
                for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                    mFiles.put(dir.relativize(path).toString().replace('\\', '/'), Files.readAllBytes(path));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String seed = new String(mFiles.get("version.txt"), StandardCharsets.UTF_8).trim();
            mVersion = family(seed) + "." + (minor(seed) + 1);
            mZip = buildZip();
        } else {
            System.out.println("StubServer: no catalog at " + dir.toAbsolutePath() + ", no catalog updates");
            mVersion = null;
            mZip = null;
        }
    }

    /**
     * @return the appId of every catalog item of this appType ("game", "book"), in catalog order
     */
    List<String> appIds(String appType) {
        List<String> ids = new ArrayList<>();
        byte[] data = mFiles.get("catalog-data.json");
        if (data != null) {
            for (JsonElement item : new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (appType.equals(str(item.getAsJsonObject(), "appType"))) {
                    ids.add(str(item.getAsJsonObject(), "appId"));
                }
            }
        }
        return ids;
    }

    synchronized void setStoreVersion(int versionCode, String versionName, boolean forceUpdate) {
        mStoreVersionCode = versionCode;
        mStoreVersionName = versionName;
        mForceUpdate = forceUpdate;
    }

    synchronized Reply handle(Request r) {
        if (r.is("api", "v2")) {
            return getUpdates(r.json(), r.baseUrl());
        }
        if (mZip != null && r.is("catalog", "update", zipName())) {
            return new Reply(200, "application/zip", mZip);
        }
        if (r.path.endsWith("/stub/updateCheck")) {
            return storeVersion(r.q("appId"), r.q("versionCode"));
        }
        if (r.under("api", "v4", "fingerprint", "checkUpdateFrom") && r.segments.size() == 6) {
            return appUpdateInfo(Integer.parseInt(r.seg(4)), Integer.parseInt(r.seg(5)));
        }
        return null;
    }

    private String zipName() {
        return "catalog-" + mVersion + ".zip";
    }

    /**
     * Offers the catalog zip as a replacement of the minor layer when the newest catalog version
     * the app holds in any layer is older than the server's.
     */
    private Reply getUpdates(JsonObject request, String baseUrl) {
        JsonObject versions = child(child(request, "data"), "versions");
        String newest = "0.0";
        for (String layer : new String[]{"seed", "minor", "major"}) {
            String version = str(child(versions, layer), LAYER_NAME);
            if (version != null && isOlder(newest, version)) {
                newest = version;
            }
        }
        JsonArray updates = new JsonArray();
        boolean needUpdate = mVersion != null && isOlder(newest, mVersion);
        if (needUpdate) {
            updates.add(obj("action", "replace", "layer", "minor", "name", LAYER_NAME,
                    "url", baseUrl + "catalog/update/" + zipName()));
        }
        return Reply.json(obj("bNeedUpdate", needUpdate, "error", 0, "updates", updates));
    }

    private Reply storeVersion(String appId, String installedVersionCode) {
        int installed = installedVersionCode == null ? 0 : Integer.parseInt(installedVersionCode);
        boolean newer = mStoreVersionCode > installed;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>"
                + "<appId>" + (appId == null ? "" : appId) + "</appId>"
                + "<resultCode>" + (newer ? 2 : 1) + "</resultCode>"
                + "<resultMsg>" + (newer ? "update available" : "no update") + "</resultMsg>"
                + "<versionCode>" + (newer ? mStoreVersionCode : installed) + "</versionCode>"
                + (newer ? "<versionName>" + mStoreVersionName + "</versionName>" : "")
                + "</result>";
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Describes the store's version to an app older than it; no body (204) otherwise.
     */
    private Reply appUpdateInfo(int currentVersionCode, int storeVersionCode) {
        if (mStoreVersionCode == 0 || storeVersionCode != mStoreVersionCode || currentVersionCode >= storeVersionCode) {
            return Reply.empty(204);
        }
        return Reply.json(obj("forceUpdate", mForceUpdate, "description", obj(
                "en", "Version " + mStoreVersionName + " brings fixes and improvements.",
                "es", "La versi\u00f3n " + mStoreVersionName + " trae correcciones y mejoras.",
                "de", "Version " + mStoreVersionName + " bringt Fehlerbehebungen und Verbesserungen.")));
    }

    private byte[] buildZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<String> dirs = new ArrayList<>(List.of(LAYER_NAME + "/"));
            zip.putNextEntry(new ZipEntry(LAYER_NAME + "/"));
            zip.closeEntry();
            for (Map.Entry<String, byte[]> file : mFiles.entrySet()) {
                String name = LAYER_NAME + "/" + file.getKey();
                String parent = name.substring(0, name.lastIndexOf('/') + 1);
                if (!dirs.contains(parent)) {
                    dirs.add(parent);
                    zip.putNextEntry(new ZipEntry(parent));
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry(name));
                zip.write(file.getKey().equals("version.txt") ? mVersion.getBytes(StandardCharsets.UTF_8) : file.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Same reading as the app's Updater: "3.7" is family 3, version 7; anything else is 0. */
    private static int family(String version) {
        String[] parts = version.split("\\.");
        return parts.length == 2 ? parse(parts[0]) : 0;
    }

    private static int minor(String version) {
        String[] parts = version.split("\\.");
        return parts.length == 2 ? parse(parts[1]) : 0;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isOlder(String a, String b) {
        return family(a) < family(b) || (family(a) == family(b) && minor(a) < minor(b));
    }
}
