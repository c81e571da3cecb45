/*
 * Runs SytesService.loadSytes against the local XSyte API. It checks the site details it publishes
 * and how it fills in the site and season ids of favourites stored without them.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.Services
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.favourite

@RunWith(RobolectricTestRunner::class)
class SytesServiceTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun favouritesSavedWithoutSiteOrSeasonIdGetThemFromTheSiteDetails() = runBlocking {
        val services = Services()
        val updated = BehaviorSubject.create<Array<SyteDetails>>()
        // Both favourites start with ids 0, and the Penguins' season URL matches no season, so
        // their ids stay 0.
        services.repo.insertAll(
            favourite(1001, "Johannesburg Jets").copy(siteId = 0, seasonId = 0),
            favourite(1002, "Pretoria Penguins").copy(seasonUrl = "/season/none", siteId = 0, seasonId = 0),
        )
        SytesService(services.api, services.serviceContext, services.repo, updated).loadSytes(services.context)

        // The details of both sites the API serves are published.
        assertEquals(listOf(12, 34), updated.value!!.map { it.id })
        assertEquals(
            mapOf("Johannesburg Jets" to "12/101", "Pretoria Penguins" to "0/0"),
            services.repo.getFavourites().associate { it.name to "${it.siteId}/${it.seasonId}" })
    }
}
