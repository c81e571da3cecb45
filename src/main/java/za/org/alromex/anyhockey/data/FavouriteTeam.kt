/*
 * Room entity for a favourite team, holding its display data, colour, and site and season ids.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index stores each teamId at most once per seasonUrl.
 */
@Entity(
    tableName = "FavouriteTeams",
    indices = [Index(
        value = ["seasonUrl", "teamId"],
        unique = true
    )]
)
data class FavouriteTeam(
    val seasonUrl: String,
    val teamId: Int,
    val site: String,
    val name: String,
    val imageUrl: String?,
    val seasonTitle: String,

    val teamColorHex: String,

    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    val siteId: Int,
    val seasonId: Int
)
