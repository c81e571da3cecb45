/*
 * Room entity for one game row, keeping both teams' names and images inline so a game can be shown
 * without joins.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

/**
 * gameId is unique only within a seasonUrl, and the DAO's plain insert of a repeated pair throws a
 * constraint error.
 */
@Entity(
    tableName = "games",
    indices = [Index(
        value = [
            "seasonUrl", "gameId"
        ], unique = true
    )]
)
data class HockeyGame(
    val seasonUrl: String,
    val gameId: Int,
    val site: String,
    val gameTitle: String,
    val location: String,
    val gameType: String,

    val homeTeamId: Int,
    val homeTeamName: String,
    val homeTeamImage: String?,

    val awayTeamId: Int,
    val awayTeamName: String,
    val awayTeamImage: String?,

    val date: ZonedDateTime,
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val comment: String,
)
