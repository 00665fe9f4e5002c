/*
 * Holds one lazily built Room database for TikItem rows. The first getDatabase call creates it
 * from the application context, and later calls return the same object.
 */
package tiktok.download.watermark.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.TikItemDao
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.db.entity.TikItem
import app.config.StringHelper

@Database(entities = [TikItem::class], version = 2, exportSchema = false)
abstract class TikSaverDataBase : RoomDatabase() {

    abstract fun getTikItemDao(): TikItemDao

    companion object {
        private var instance: TikSaverDataBase? = null

        fun getDatabase(): TikSaverDataBase {
            if (instance == null) {
                // Built only while no instance is cached. Queries may run on the main thread.
                // Because fallbackToDestructiveMigration is set, a schema version change with no
                // migration drops and recreates the tables, so saved rows are lost.
                instance = Room.databaseBuilder(
                    TikSaver.appContext, TikSaverDataBase::class.java,
                    StringHelper.decode("", "")
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
            // The branch above has just assigned instance, so the non-null assertion holds.
            return instance!!
        }
    }
}
