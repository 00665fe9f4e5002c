// Stand-in for the remote event-log upload endpoint, which this project can't reach: it accepts
// every batch it is handed, keeps the entries' data in arrival order and answers 200 (accepted).
package app.upload;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.CacheEntry;

public class UploadEndpoint {
    public static final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static int upload(List<CacheEntry> entries) {
        for (CacheEntry entry : entries) {
            received.add(entry.getData());
        }
        return 200;
    }
}
