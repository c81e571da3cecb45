/*
 * Rebuilds the stored game list from the remote API for every season the user follows.
 * refreshGames announces a busy state and clears all stored games. It then calls fetchSeasonGames
 * once per distinct season and inserts the filtered games. It signals onGamesUpdated with the
 * current time, and the finally block announces the stop. A failing season is reported and yields
 * an empty array, so the other seasons still load.
 */
package za.org.alromex.anyhockey.service

import android.content.Context
import android.util.Log
import io.reactivex.subjects.BehaviorSubject
import java.time.OffsetDateTime
import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.Game

class GameService(
    private val repository: HockeyRepository,
    private val onGamesUpdated: BehaviorSubject<OffsetDateTime>,
    private val serviceContext: ServiceContext,
    private val apiService: XSyteAPIService
) {

    suspend fun refreshGames(context: Context) {
        val busyActivity = Doing(what = BusyActivity.LoadGames)
        Log.i("ANY_H", "start refreshGames")
        serviceContext.start.onNext(busyActivity)

        try {
            val favourites = repository.getFavourites()

            // Several favourites may share a season, so duplicates are dropped and each season is
            // fetched once.
            val seasons = favourites.map {
                Triple(it.site, it.seasonId, it.seasonUrl)
            }.distinct()

            // Team ids from all favourites are pooled, so each season keeps games of any followed
            // team.
            val allTeams =  favourites.map {
                Pair(it.site, it.teamId)
            }.distinct()



            // Delete old games.
            repository.deleteAllGames()

            seasons.forEach {
                val games = fetchSeasonGames(it.first, context, it.second, allTeams, it.third)
                repository.insertAll(*games)
            }

            // Reached only if nothing threw out of the loop; subscribers receive the refresh time.
            onGamesUpdated.onNext(OffsetDateTime.now())


        } catch (ex: Exception) {
            Log.e("ANY_H", ex.message, ex)
            serviceContext.onError.onNext(ex)
        } finally {
            Log.i("ANY_H", "finish refreshGames")
            serviceContext.stop.onNext(busyActivity)
        }
    }

    private suspend fun fetchSeasonGames(site: String, context: Context, seasonId: Int, teams: List<Pair<String, Int>>, sourceSeasonUrl: String): Array<HockeyGame> {
       try {
           val allSyteDetails =  repository.findSyteDetails(site)
           // first() throws when the site has no details, and the catch below turns that into the
           // generic error and an empty array.
           val syteId = allSyteDetails.first().id
           val games = apiService.getSeasonDetails(context, syteId, seasonId)

           // Keep games involving a followed team, or games with no teams assigned yet
           val filteredByTeam = games.second.filter{ game ->
               teams.any {
                   // A game with both team ids 0 passes whenever the team list is non-empty; with
                   // no teams, nothing is kept.
                   it.second == game.homeTeam.id || it.second == game.awayTeam.id || (game.homeTeam.id == 0 && game.awayTeam.id == 0)
               }
           }

           val seasonGames = filteredByTeam.map {
                   HockeyGame(sourceSeasonUrl, it.id, site, it.season.name, it.location, it.type, it.homeTeam.id, it.homeTeam.name, it.homeTeam.image, it.awayTeam.id, it.awayTeam.name, it.awayTeam.image, it.date, comment = it.comment)
               }

           return seasonGames.toTypedArray()
       } catch (ex: Exception) {
           Log.e("ANY_H", ex.message, ex)
           val error = Exception("Season data for one of your teams not found, it may have been removed.")
           serviceContext.onError.onNext(error)
           return emptyArray()
       }
    }
}
