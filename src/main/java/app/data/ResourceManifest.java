/*
 * Models a resource package manifest and converts it to and from JSON. A manifest has a name, a
 * version, a main entry, a list of resource items (url, md5, level) and an optional archive whose
 * map holds key/id string pairs. Both fromJson and toJson go through isValid, so a manifest
 * lacking name, version or main is never produced or serialized: both return null instead.
 */
package app.data;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManifest {
    public String name;
    public String version;
    public ArchiveInfo archive;
    public String main;
    public List<ResourceItem> resources;

    /**
     * Returns null for null input or malformed JSON, because the exception is caught, and also for
     * an invalid manifest.
     */
    public static ResourceManifest parse(String json) {
        if (json == null) return null;
        try {
            JSONObject root = new JSONObject(json);
            return fromJson(root);
        } catch (Exception e) {
            return null;
        }
    }

    public static ResourceManifest fromJson(JSONObject json) {
        if (json == null) return null;
        ResourceManifest manifest = new ResourceManifest();
        // optString gives "" for a missing key. So {"name":"a","version":"1"} without "main" ends
        // with isValid false and returns null.
        manifest.setName(json.optString("name"));
        manifest.setVersion(json.optString("version"));
        manifest.setMain(json.optString("main"));
        JSONArray resources = json.optJSONArray("resources");
        List<ResourceManifest.ResourceItem> resourceItems = new ArrayList<>();
        // A missing or empty "resources" array still leaves an empty list, never null.
        if (resources != null && resources.length() > 0) {
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resourceItem = resources.optJSONObject(i);
                ResourceManifest.ResourceItem item = new ResourceManifest.ResourceItem();
                item.setUrl(resourceItem.optString("url"));
                item.setMd5(resourceItem.optString("md5"));
                // optInt gives 0 when "level" is absent.
                item.setLevel(resourceItem.optInt("level"));
                resourceItems.add(item);
            }
        }
        manifest.setResources(resourceItems);
        // The archive is set only when "resources_archive" is an object. Any other value leaves
        // getArchive null.
        if (json.has("resources_archive")) {
            JSONObject archive = json.optJSONObject("resources_archive");
            if (archive != null) {
                ResourceManifest.ArchiveInfo archiveInfo = new ResourceManifest.ArchiveInfo();
                archiveInfo.setUrl(archive.optString("url"));
                archiveInfo.setMd5(archive.optString("md5"));
                JSONObject map = archive.optJSONObject("map");
                if (map != null){
                    // Pairs follow the JSONObject's key iteration order. Each id is read with
                    // optString, so non-string values become their string form.
                    Iterator<String> keys = map.keys();
                    List<Pair<String, String>> ids = new ArrayList<>();
                    while (keys.hasNext()){
                        String key = keys.next();
                        String id = map.optString(key);
                        ids.add(new Pair<>(key, id));
                    }
                    archiveInfo.setMap(ids);
                }
                manifest.setArchive(archiveInfo);
            }
        }
        return manifest.isValid() ? manifest : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMain() {
        return this.main;
    }

    public String getName() {
        return this.name;
    }

    public void setArchive(ArchiveInfo archive) {
        this.archive = archive;
    }

    /**
     * Stores an empty list in place of null, so later code can iterate without a null check.
     */
    public void setResources(List<ResourceManifest.ResourceItem> resources) {
        this.resources = resources == null ? new ArrayList<>() : resources;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public ArchiveInfo getArchive() {
        return this.archive;
    }

    public List<ResourceManifest.ResourceItem> getResources() {
        // Creates the list on demand, so this never returns null.
        if (this.resources == null) this.resources = new ArrayList<>();
        return this.resources;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns null for an invalid manifest or on any error. For example, name "a", version "1" and
     * main "index.html" with no resources give
     * {"name":"a","version":"1","main":"index.html","resources":[]}.
     */
    public String toJson() {
        if (!isValid()) return null;
        try {
            JSONObject manifest = new JSONObject();
            manifest.putOpt("name", getName());
            manifest.putOpt("version", getVersion());
            manifest.putOpt("main", getMain());

            JSONArray children = new JSONArray();
            if (getResources() != null) {
                for (ResourceManifest.ResourceItem child : getResources()) {
                    JSONObject item = new JSONObject();
                    item.putOpt("url", child.getUrl());
                    item.putOpt("md5", child.getMd5());
                    item.putOpt("level", child.getLevel());
                    children.put(item);
                }
            }
            manifest.putOpt("resources", children);

            ResourceManifest.ArchiveInfo archive = getArchive();
            // When an archive exists, "map" is written even if it has no pairs, as an empty
            // object.
            if (archive != null) {
                JSONObject archiveInfo = new JSONObject();
                archiveInfo.put("url", ResourceManifest.ArchiveInfo.readUrl(archive));
                archiveInfo.put("md5", ResourceManifest.ArchiveInfo.readMd5(archive));
                JSONObject ids = new JSONObject();
                List<Pair<String, String>> map = archive.getMap();
                if (map != null){
                    for (Pair<String, String> pair : map) {
                        ids.put(pair.first, pair.second);
                    }
                }
                archiveInfo.put("map", ids);
                manifest.putOpt("resources_archive", archiveInfo);
            }
            return manifest.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * All three of main, version and name must be non-empty. Resources and the archive are not
     * checked.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(getMain()) || TextUtils.isEmpty(getVersion()) || TextUtils.isEmpty(getName()))
            return false;
        return true;
    }

    public static class ResourceItem {
        public String url;
        public String md5;
        public int level;
        public int getLevel() {
            return this.level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
        public String getMd5() {
            return this.md5;
        }
        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Two items are equal when their urls match, whatever their md5 or level. An item with a
         * null url equals no other ResourceItem, not even itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ResourceItem)
                return this.url != null && this.url.equals(((ResourceItem) obj).getUrl());
            return super.equals(obj);
        }
    }

    public static class ArchiveInfo {
        public String md5;
        public String url;
        public List<Pair<String, String>> map;

        /**
         * Static readers that return the fields directly; toJson uses them.
         */
        public static String readUrl(ArchiveInfo archive) {
            return archive.url;
        }

        public static String readMd5(ArchiveInfo archive) {
            return archive.md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMap(List<Pair<String, String>> map) {
            this.map = map;
        }
        public List<Pair<String, String>> getMap() {
            return this.map;
        }
        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
