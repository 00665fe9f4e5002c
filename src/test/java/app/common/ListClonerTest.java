/*
 * Checks that ListCloner.deepCopy copies each RecordItem and each of its TikItems, so changes to
 * the copy leave the source list and its objects untouched.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import tiktok.download.watermark.bean.RecordItem;
import tiktok.download.watermark.db.entity.TikItem;

public class ListClonerTest {
    /** The history lists copy their records before deleting the checked ones. */
    @Test
    public void deepCopyOfRecordsSharesNoObjects() throws Exception {
        TikItem item = new TikItem();
        item.setItemUrl("http://127.0.0.1/a.mp4");
        item.setType(1);
        RecordItem record = new RecordItem();
        record.setChecked(true);
        // A mutable list, so that clearing the copy's list can be shown not to reach this one.
        record.setItems(new ArrayList<>(List.of(item)));
        List<RecordItem> original = new ArrayList<>(List.of(record));

        List<RecordItem> copy = ListCloner.deepCopy(original);

        RecordItem copied = copy.get(0);
        assertNotSame(record, copied);
        assertTrue(copied.getChecked());
        assertNotSame(item, copied.getItems().get(0));
        // The copied item is equal but not the same object, so TikItem's equality compares
        // content.
        assertEquals(item, copied.getItems().get(0));
        copied.getItems().get(0).setFilePath("/changed");
        copied.getItems().clear();
        // The source item keeps its empty file path after the copy's path was changed.
        assertEquals("", item.getFilePath());
        // Clearing the copy's item list leaves the original record with its one item.
        assertEquals(1, record.getItems().size());
    }
}
