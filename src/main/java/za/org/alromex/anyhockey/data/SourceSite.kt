/*
 * Room entity for the sources table: one row per site string, which is the primary key.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sources")
data class SourceSite(
    @PrimaryKey val site: String
)
