/*
 * Carries a nullable list of TikItem and a checked flag, and can be passed in a Parcel or by Java
 * serialization.
 */
package tiktok.download.watermark.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import tiktok.download.watermark.db.entity.TikItem

class RecordItem() : Parcelable, Serializable {
    var items: MutableList<TikItem>? = null
    var checked = false

    /**
     * Reads in the order writeToParcel writes: flag byte first, then the list. Changing the order
     * on one side alone breaks the read. A byte of 0 gives false and any other value gives true.
     */
    constructor(parcel: Parcel) : this() {
        checked = parcel.readByte() != 0.toByte()
        items = parcel.createTypedArrayList(TikItem.CREATOR)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the Parcelable.Creator used to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecordItem> {
        override fun createFromParcel(parcel: Parcel): RecordItem {
            return RecordItem(parcel)
        }

        override fun newArray(size: Int): Array<RecordItem?> {
            return arrayOfNulls(size)
        }
    }
}
