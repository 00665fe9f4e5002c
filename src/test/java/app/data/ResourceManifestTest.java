/*
 * Tests ResourceManifest parsing, its round trip through toJson, and its rejection of broken or
 * incomplete input.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceManifestTest {

    @Test
    public void parseSerializeParse() {
        String json = "{\"name\":\"n\",\"version\":\"1\",\"main\":\"index.html\","
                + "\"resources\":[{\"url\":\"http://127.0.0.1/a.js\",\"md5\":\"m\",\"level\":2}],"
                + "\"resources_archive\":{\"url\":\"http://127.0.0.1/r.zip\",\"md5\":\"z\",\"map\":{\"a.js\":\"1\"}}}";
        // Parses the output of toJson a second time, so every field checked below must survive
        // serialization.
        ResourceManifest again = ResourceManifest.parse(ResourceManifest.parse(json).toJson());
        assertEquals("index.html", again.getMain());
        assertEquals(2, again.getResources().get(0).getLevel());
        assertEquals("http://127.0.0.1/a.js", again.getResources().get(0).getUrl());
        assertEquals("http://127.0.0.1/r.zip", again.getArchive().getUrl());
        // The archive map comes back as a list of pairs, where the entry for a.js keeps 1 as its
        // second.
        assertEquals("1", again.getArchive().getMap().get(0).second);
    }

    @Test
    public void brokenInputIsRejected() {
        // Malformed JSON, a manifest with only name and version, and null input each give null
        // rather than throwing.
        assertNull(ResourceManifest.parse("{\"name\":"));
        assertNull(ResourceManifest.parse("{\"name\":\"n\",\"version\":\"1\"}"));
        assertNull(ResourceManifest.parse(null));
        // A resources_archive that is not an object leaves the archive null while the manifest
        // itself still parses.
        assertNull(ResourceManifest.parse("{\"name\":\"n\",\"version\":\"1\",\"main\":\"m\",\"resources_archive\":3}").getArchive());
        ResourceManifest manifest = new ResourceManifest();
        manifest.setName("n");
        // A manifest with only a name is invalid, and toJson returns null for it.
        assertFalse(manifest.isValid());
        assertNull(manifest.toJson());
    }
}
