/*
 * Declares Room data access for the tikitem table, whose rows are grouped by insUrl, looked up one
 * at a time by itemUrl and split by a numeric type of 0, 1 or 2. Inserts, updates, deletes and the
 * plain lookups run synchronously on the calling thread, while the type-filtered batch lookups and
 * the paged insUrl queries return an RxJava Single. The paged queries yield insUrl lists that the
 * matching findByInsUrlsType method can take as its argument.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single
import tiktok.download.watermark.db.entity.TikItem

@Dao
interface TikItemDao {
    /**
     * With REPLACE, a row that conflicts with an existing primary or unique key replaces the old
     * row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tikItem: TikItem)

    @Query("select * from tikitem where insUrl =:insUrl")
    fun findByInsUrl(insUrl:String):List<TikItem>

    @Query("select * from tikitem where itemUrl =:itemUrl")
    fun findByItemUrl(itemUrl:String):TikItem?


    @Query("select * from tikitem where insUrl in (:insUrlList) and type = 2")
    fun findByInsUrlsType2(insUrlList: List<String>): Single<List<TikItem>>
    @Query("select * from tikitem where insUrl in (:insUrlList) and type = 1")
    fun findByInsUrlsType1(insUrlList: List<String>): Single<List<TikItem>>
    @Query("select * from tikitem where insUrl in (:insUrlList) and type = 0")
    fun findByInsUrlsType0(insUrlList: List<String>): Single<List<TikItem>>
    @Query("delete from tikitem where insUrl =:insUrl")
    fun deleteByInsUrl(insUrl: String)

    @Query("delete from tikitem where itemUrl =:itemUrl")
    fun deleteByItemUrl(itemUrl: String)

    @Update
    fun update(tikItem: TikItem)

    /**
     * The subquery keeps one itemUrl per insUrl among type 2 rows; SQLite takes the bare itemUrl
     * from the row with the lowest index. Joining on it lists each insUrl once, newest createTime
     * first. For example, pageSize 20 with offset 40 returns results 41 to 60.
     */
    @Query("select insUrl from tikitem as a join (select itemUrl, min(`index`) from tikitem where type = 2 group by insUrl) as b on a.itemUrl = b.itemUrl where type = 2 order by createTime desc limit :pageSize offset :offset")
    fun queryInsUrlPage( pageSize: Int, offset: Int): Single<List<String>>

    @Query("select insUrl from tikitem as a join (select itemUrl, min(`index`) from tikitem where type = 0 group by insUrl) as b on a.itemUrl = b.itemUrl where type = 0 order by createTime desc limit :pageSize offset :offset")
    fun queryInsUrlPageType0( pageSize: Int, offset: Int): Single<List<String>>

    @Query("select insUrl from tikitem as a join (select itemUrl, min(`index`) from tikitem where type = 1 group by insUrl) as b on a.itemUrl = b.itemUrl where type = 1 order by createTime desc limit :pageSize offset :offset")
    fun queryInsUrlPageType1( pageSize: Int, offset: Int): Single<List<String>>

}
