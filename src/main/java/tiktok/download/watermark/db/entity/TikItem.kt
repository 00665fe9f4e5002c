/*
 * TikItem is both a Room table row and a Parcelable/Serializable value passed between components.
 * The Parcel constructor and writeToParcel must handle fields in the same order and with the same
 * types, or every field after a mismatch is read wrongly. Equality and hashing depend only on
 * itemUrl and index.
 */
package tiktok.download.watermark.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import app.config.StringHelper

@Entity(tableName = "TikItem")
class TikItem() : Parcelable, Serializable {

    /**
     * Room keys rows on itemUrl alone, while equals also compares index. Two items that differ
     * only in index are therefore distinct objects but share one row.
     */
    @PrimaryKey
    var itemUrl: String = StringHelper.decode("", "")
    var thumbUrl: String = ""
    var content: String = ""
    var userId: String = ""
    var userName: String = ""
    var profileUrl: String = ""
    var filePath: String = ""
    var insUrl: String = ""
    var shortCode: String = ""
    var typeName: String = ""
    var isVideo = false
    var index = 0

    @Ignore
    var checked = false
    var strongParse = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    var type = 0

    /**
     * Reads fields in the order writeToParcel writes them. Calling toString on a null readString
     * result gives the text "null", not an empty string.
     */
    constructor(parcel: Parcel) : this() {
        itemUrl = parcel.readString().toString()
        thumbUrl = parcel.readString().toString()
        content = parcel.readString().toString()
        userId = parcel.readString().toString()
        userName = parcel.readString().toString()
        profileUrl = parcel.readString().toString()
        // Booleans travel as one byte, and any nonzero value reads back as true.
        isVideo = parcel.readByte().toInt() != 0
        index = parcel.readInt()
        filePath = parcel.readString().toString()
        insUrl = parcel.readString().toString()
        shortCode = parcel.readString().toString()
        checked = parcel.readByte().toInt() != 0
        strongParse = parcel.readInt()
        createTime = parcel.readLong()
        updateTime = parcel.readLong()
        type = parcel.readInt()
        typeName = parcel.readString().toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares exact runtime classes, so a subclass instance is never equal to a TikItem.
        if (other == null || TikItem::class.java != other.javaClass) {
            return false
        }
        return itemUrl == (other as TikItem).itemUrl && index == other.index
    }

    override fun hashCode(): Int {
        // Hashes the concatenated text, so itemUrl "a" with index 12 hashes "a12". Items that are
        // equal always build the same text.
        return (itemUrl + index).hashCode()
    }

    override fun toString(): String {
        return StringHelper.decode("", "") + itemUrl +
                StringHelper.decode("", "") + thumbUrl +
                StringHelper.decode("", "") + content +
                StringHelper.decode("", "") + userId +
                StringHelper.decode("", "") + userName +
                StringHelper.decode("", "") + profileUrl +
                StringHelper.decode("", "") + isVideo +
                StringHelper.decode("", "") + index +
                StringHelper.decode("", "") + filePath +
                StringHelper.decode("", "") + insUrl +
                StringHelper.decode("", "") + shortCode +
                StringHelper.decode("", "") + checked +
                StringHelper.decode("", "") + strongParse +
                StringHelper.decode("", "") + createTime +
                StringHelper.decode("", "") + updateTime +
                ")"
    }

    /**
     * Must stay in step with the Parcel constructor. Adding a field means adding it at the same
     * position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemUrl)
        parcel.writeString(thumbUrl)
        parcel.writeString(content)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(profileUrl)
        parcel.writeByte((if (isVideo) 1 else 0).toByte())
        parcel.writeInt(index)
        parcel.writeString(filePath)
        parcel.writeString(insUrl)
        parcel.writeString(shortCode)
        parcel.writeByte((if (checked) 1 else 0).toByte())
        parcel.writeInt(strongParse)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeInt(type)
        parcel.writeString(typeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the parcel factory through a static field named CREATOR, which this named
     * companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<TikItem> {
        override fun createFromParcel(parcel: Parcel): TikItem {
            return TikItem(parcel)
        }

        override fun newArray(size: Int): Array<TikItem?> {
            // Returns an array of nulls for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
