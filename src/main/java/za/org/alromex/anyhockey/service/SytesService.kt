/*
 * Refreshes site details from the remote API and publishes them. loadSytes emits start and stop of
 * a busy activity on serviceContext. It replaces all stored SyteDetails with the fetched list and
 * fills in missing ids on saved favourites. It then emits the new list. Exceptions are logged and
 * forwarded to onError, and the finally block emits stop whether or not loading fails.
 */
package za.org.alromex.anyhockey.service

import android.content.Context
import android.util.Log
import io.reactivex.subjects.BehaviorSubject
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.model.Syte

class SytesService(
    private val api: XSyteAPIService,
    private val serviceContext: ServiceContext,
    private val repository: HockeyRepository,
    private val onSyteDetailsUpdated: BehaviorSubject<Array<SyteDetails>>
) {

    suspend fun loadSytes(context: Context) {
        Log.i("ANY_H", "start loadActiveSeasons")
        val doing = Doing(what = BusyActivity.LoadSytes)
        serviceContext.start.onNext(doing)
        try {
            val sytes = api.getSites(context)
            // Deleting only after getSites returns means a failed fetch leaves the stored details
            // in place.
            repository.deleteAllSyteDetails()
            val list = sytes.map { toSyteDetails(it) }
            repository.insertAll(*list.toTypedArray())

            // Fill in site and season ids for favourites that were saved without them
            val favourites = repository.getFavourites()
            for (favourite in favourites.filter { it.siteId == 0 || it.seasonId == 0 }) {
                val lastInt = extractLastIntegerFromUrl(favourite.seasonUrl)
                // Matches the favourite's site string against the new list's site field, which is
                // the https domain URL built by toSyteDetails.
                val siteId = list.firstOrNull { it.site == favourite.site }?.id
                // Favourites whose URL has no numeric segment, or whose site is absent from the new
                // list, stay unchanged.
                if (lastInt != null && siteId != null) {
                    repository.updateFavouriteTeamSiteIdAndSeasonId(favourite.id, siteId, lastInt)
                }
            }
            // Subscribers get the list only on success, after favourites have been patched.
            onSyteDetailsUpdated.onNext(list.toTypedArray())
        } catch (ex: Exception) {
            Log.e("ANY_H", ex.message, ex)
            serviceContext.onError.onNext(ex)
        } finally {
            Log.i("ANY_H", "finish loadSytes")
            serviceContext.stop.onNext(doing)
        }
    }

    private fun extractLastIntegerFromUrl(url: String): Int? {
        val segments = url.split("/").filter { it.isNotEmpty() }
        return segments.lastOrNull { it.toIntOrNull() != null }?.toInt()
    }

    private fun toSyteDetails(syte: Syte): SyteDetails {
        return SyteDetails(syte.id, syte.orgName, syte.logoUrl, syte.timeZone, "https://${syte.domain}")
    }
}
