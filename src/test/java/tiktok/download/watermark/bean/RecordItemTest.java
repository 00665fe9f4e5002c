/*
 * Writes a RecordItem into a Bundle, flattens the Bundle to a Parcel and reads it back, checking
 * that the checked flag and the item list come out equal.
 */
package tiktok.download.watermark.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tiktok.download.watermark.db.entity.TikItem;

@RunWith(RobolectricTestRunner.class)
public class RecordItemTest {
    /** The player gets its record through fragment arguments, which are parcelled on a state save. */
    @Test
    public void parcelledRecordKeepsItsItems() {
        TikItem item = new TikItem();
        item.setItemUrl("http://127.0.0.1/a.jpg");
        item.setIndex(2);
        RecordItem record = new RecordItem();
        record.setChecked(true);
        record.setItems(new ArrayList<>(List.of(item)));
        Bundle args = new Bundle();
        args.putParcelable("record", record);

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Reading must start again at offset 0, since writing left the position at the end of the
        // data.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The restored Bundle unparcels lazily and needs the app's class loader to find
        // RecordItem's creator; without it the class cannot be loaded.
        restored.setClassLoader(RecordItem.class.getClassLoader());
        RecordItem back = restored.getParcelable("record");
        parcel.recycle();

        assertTrue(back.getChecked());
        // The expected list holds the original item, so this passes only if the unparcelled
        // TikItem, with its URL and index 2, compares equal to it.
        assertEquals(List.of(item), back.getItems());
    }
}
