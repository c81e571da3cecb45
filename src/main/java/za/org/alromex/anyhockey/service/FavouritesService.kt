/*
 * Stores favourite teams through the repository and, after each add, colour change or delete
 * returns, pushes the current Date into the BehaviorSubject so observers know to reload. Adding
 * builds a display title from the competition, season and division names, picks a random colour
 * from six, and looks up the site details id.
 */
package za.org.alromex.anyhockey.service

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team

class FavouritesService(
    private val repo: HockeyRepository,
    private val onFavouritesUpdated: BehaviorSubject<Date>
) {

    private val colours: Array<Color> = arrayOf(
        Color.Blue,
        Color.Cyan,
        Color.Red,
        Color.Green,
        Color.Magenta,
        Color.Yellow
    )

    suspend fun getFavouritesList() = repo.getFavourites()

    suspend fun addFavourite(
        season: Season,
        team: Team
    ) {
        val seasonText = season.name
        val divisionText = season.division.name
        val competitionName = season.division.competition.name
        val competitionTitle =
            "$competitionName $seasonText $divisionText"

        //Randomly get colour
        val range = colours.indices
        // toArgb gives a packed ARGB int, so an opaque colour yields eight lowercase hex digits
        // with alpha first, e.g. Color.Red becomes 0xFFFF0000 and then "#ffff0000".
        val color = "#${Integer.toHexString(colours[range.random()].toArgb())}"

        // If no site details match, the id stored below falls back to 0.
        val syteDetails = repo.findSyteDetails(season.division.competition.site).firstOrNull()

        repo.insertAll(FavouriteTeam(season.pageUrl,
            team.id,
            season.division.competition.site,
            team.name,
            team.image,
            competitionTitle,
            color,
            0,
            syteDetails?.id ?: 0,
            season.id))

        onFavouritesUpdated.onNext(Date())
    }


    suspend fun deleteFavouriteTeam(favouriteTeam: FavouriteTeam) {
        repo.delete(favouriteTeam)
        onFavouritesUpdated.onNext(Date())
    }

    suspend fun updateColour(favouriteTeam: FavouriteTeam, colorHex: String) {
        repo.updateFavouriteTeamColor(favouriteTeam.id, colorHex)
        onFavouritesUpdated.onNext(Date())
    }

    suspend fun deleteFavouriteTeam(
        team: Team,
        site: String
    ) {
        // Removes every favourite with this team id on this site. If none match, deleteAll gets an
        // empty array and the update is still emitted.
        val teamsMatch = getFavouritesList().mapNotNull { if (team.id == it.teamId && it.site == site) it else null }.toTypedArray()
        repo.deleteAll(*teamsMatch)
        onFavouritesUpdated.onNext(Date())
    }
}
