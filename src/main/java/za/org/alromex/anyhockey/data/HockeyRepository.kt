/*
 * Room DAO over every table, with suspend functions that must run from coroutines. Games are read
 * on either side of a moment, each half sorted by date. Favourites and settings are inserted with
 * conflicts ignored, while sites, site details and games use the default abort strategy. Colour
 * and id updates match on teamId across every season.
 */
package za.org.alromex.anyhockey.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.time.ZonedDateTime

@Dao
interface HockeyRepository {
    @Insert()
    suspend fun insertAll(vararg sourceSites: SourceSite)

    @Query("DELETE FROM source_sites WHERE site = :site")
    suspend fun delete(site: String)

    @Insert()
    suspend fun insertAll(vararg syteDetails: SyteDetails)

    @Query("DELETE FROM syte_details")
    suspend fun deleteAllSyteDetails()

    @Insert()
    suspend fun insertAll(vararg games: HockeyGame)

    @Query("SELECT * FROM source_sites")
    suspend fun getSourceSites(): List<SourceSite>

    @Query("SELECT * FROM syte_details WHERE site = :site")
    suspend fun findSyteDetails(site: String): List<SyteDetails>

    @Query("SELECT * FROM syte_details")
    suspend fun getSyteDetails(): List<SyteDetails>

    /**
     * The date is bound as the Converters string, so both the comparison and the ordering work on
     * that text.
     */
    @Query("SELECT * FROM games WHERE date < :date order by date")
    suspend fun getGamesBefore(date: ZonedDateTime): List<HockeyGame>

    /**
     * Together with getGamesBefore, using < and >= splits the games at one moment with no overlap.
     */
    @Query("SELECT * FROM games WHERE date >= :date order by date")
    suspend fun getGamesAfter(date: ZonedDateTime): List<HockeyGame>

    @Query("SELECT COUNT(*) FROM games")
    suspend fun getGamesCount(): Int

    @Query("DELETE FROM games")
    suspend fun deleteAllGames()

    /**
     * A repeated seasonUrl and teamId pair is skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg favourites: FavouriteTeam)

    @Delete
    suspend fun deleteAll(vararg favourites: FavouriteTeam)

    @Delete
    suspend fun delete(favouriteTeam: FavouriteTeam)

    @Query("SELECT * FROM FavouriteTeams")
    suspend fun getFavourites(): List<FavouriteTeam>

    /**
     * DISTINCT on the pair gives one row for a team kept in several seasons with the same colour.
     */
    @Query("SELECT DISTINCT teamId, teamColorHex FROM FavouriteTeams")
    suspend fun getFavouriteTeamColours(): List<TeamColours>

    /**
     * Changes the team's rows in every season and returns how many rows changed.
     */
    @Query("UPDATE FavouriteTeams SET teamColorHex = :hexColor WHERE teamId = :tid")
    suspend fun updateFavouriteTeamColor(tid: Int, hexColor: String): Int

    @Query("UPDATE FavouriteTeams SET siteId = :siteId, seasonId = :seasonId WHERE teamId = :tid")
    suspend fun updateFavouriteTeamSiteIdAndSeasonId(tid: Int, siteId: Int, seasonId: Int): Int

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg settings: SettingsRecord)

    @Query("SELECT * FROM SettingsRecord")
    suspend fun getSettingsRecord(): List<SettingsRecord>
}
