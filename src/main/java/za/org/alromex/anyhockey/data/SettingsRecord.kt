package za.org.alromex.anyhockey.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table "settings"; rows are keyed by id, so each id holds one row.
 */
@Entity(tableName = "settings")
data class SettingsRecord(
    @PrimaryKey val id: Int,
    var calendarSync: Boolean,
    var gameMinutes: Long // Duration of a game in minutes
)
