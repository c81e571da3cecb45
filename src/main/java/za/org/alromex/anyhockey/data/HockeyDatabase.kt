/*
 * Room database over five tables at schema version 7, exposing one DAO and the ZonedDateTime
 * converters.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Any schema change to these entities needs a higher version, or Room will not open the existing
 * database.
 */
@Database(
    entities = [
        SourceSite::class,
        SyteDetails::class,
        HockeyGame::class,
        FavouriteTeam::class,
        SettingsRecord::class,
    ],
    version = 7,
)
@TypeConverters(value = [Converters::class])
abstract class HockeyDatabase : RoomDatabase() {
    abstract fun hockeyRepository(): HockeyRepository
}
