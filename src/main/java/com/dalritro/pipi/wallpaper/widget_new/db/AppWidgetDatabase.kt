/*
 * Room database that stores the WidgetConfig2 and WidgetInfo tables and exposes one DAO for each,
 * with one process-wide instance opened against the current application.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.ConfigDao
import unnamed.DesktopAppWidgetDao
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetInfo

@Database(entities = [WidgetConfig2::class, WidgetInfo::class], version = 1, exportSchema = true)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetDao(): DesktopAppWidgetDao

    abstract fun getConfigDao(): ConfigDao

    companion object {

        fun getInstance() = databaseLazy.value

        /**
         * Built under a lock on the first getInstance call. Schema changes wipe the data instead
         * of migrating it, and queries may run on the main thread.
         */
        private val databaseLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(MainApplication.getCurrentApplication(), AppWidgetDatabase::class.java, StringDecoder.decode(""))
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }

}
