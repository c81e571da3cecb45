/*
 * Fetches active seasons from the remote API for every stored source site and publishes the
 * combined array to a subject, and resolves a site, season and team by id into a pair. Busy state
 * and errors go out through the shared ServiceContext subjects: start before loading, stop in
 * finally, and onError on any exception. Both suspend functions report exceptions rather than
 * rethrowing them.
 */
package za.org.alromex.anyhockey.service

import android.content.Context
import android.util.Log
import io.reactivex.subjects.BehaviorSubject
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team

class SeasonsService(private val repository: HockeyRepository,
                     private val onSeasonsUpdated: BehaviorSubject<Array<Season>>,
                     private val serviceContext: ServiceContext,
                     private val apiService: XSyteAPIService) {

    suspend fun loadActiveSeasons(context: Context) {
        Log.i("ANY_H", "start loadActiveSeasons")

        val doing = Doing(what = BusyActivity.LoadSeasons)
        serviceContext.start.onNext(doing)
        try {
            val seasons: MutableList<Season> = ArrayList()
            for (sourceSite in (repository.getSourceSites())) {
                //check syte data
                val allSyteDetails = repository.findSyteDetails(sourceSite.site)
                // If no details are stored for a site, first() throws, the catch reports it and
                // nothing is published.
                val syteDetails = allSyteDetails.first()
                val syteSeasons = apiService.getActiveSeasons(context, syteDetails.id, sourceSite.site)
                seasons.addAll(syteSeasons)
            }
            // Emits only after every site succeeds, so one failing site means no seasons are
            // published at all.
            onSeasonsUpdated.onNext(seasons.toTypedArray())

        } catch (e: Exception) {
            Log.e("ANY_H", e.message, e)
            serviceContext.onError.onNext(e)
        } finally {
            Log.i("ANY_H", "finish loadActiveSeasons")
            // Runs on success and failure alike, so each start emission is paired with a stop for
            // the same Doing.
            serviceContext.stop.onNext(doing)
        }
    }

    suspend fun findTeamToFollow(siteId: Int, seasonId:Int, teamId:Int, context : Context) : Pair<Season?, Team?> {
        try {
            val sites = apiService.getSites(context)
            val syte =  sites.firstOrNull { it.id == siteId }
            if (syte == null) {
                return Pair(null, null)
            }

            //return seasons for domain
            val seasons = apiService.getActiveSeasons(context, siteId, "https://" + syte.domain)
            val season = seasons.firstOrNull { it.id == seasonId }
            if (season == null) {
                return Pair(null, null)
            }

            // Only the first element of the returned pair is used, as the team list.
            val teams = apiService.getSeasonDetails(context, siteId, season.id).first
            val team = teams.firstOrNull { it.id == teamId }
            if (team == null) {
                return Pair(null, null)
            }

            return Pair(season, team)

        } catch (e: Exception) {
            Log.e("ANY_H", e.message, e)
            serviceContext.onError.onNext(e)
        }
        // Reached only after an exception has been reported.
        return Pair(null, null)
    }
}
