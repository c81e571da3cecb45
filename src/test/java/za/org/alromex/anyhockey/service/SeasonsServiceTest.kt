/*
 * Tests SeasonsService against the local XSyte API. It covers loadActiveSeasons when a source site
 * has no stored site details, and findTeamToFollow for known and unknown site, season and team
 * ids. Failures show up as an error message, a seasons subject left without a value, or a pair of
 * nulls.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.ICE_HQ
import za.org.alromex.anyhockey.Services
import za.org.alromex.anyhockey.data.SourceSite
import za.org.alromex.anyhockey.model.Season

@RunWith(RobolectricTestRunner::class)
class SeasonsServiceTest {
    @get:Rule
    val app = AppRule()

    private val services = Services()
    private val seasonsUpdated = BehaviorSubject.create<Array<Season>>()
    private val seasons = SeasonsService(services.repo, seasonsUpdated, services.serviceContext, services.api)

    @Test
    fun aSourceSiteWithoutStoredDetailsFailsTheLoadAndKeepsTheSeasons() = runBlocking {
        // Only a source site is stored, with no site details for it.
        services.repo.insertAll(SourceSite(ICE_HQ))
        seasons.loadActiveSeasons(services.context)
        // No seasons array is published on failure, so whatever the subject already held stays.
        assertFalse(seasonsUpdated.hasValue())
        assertEquals(listOf("List is empty."), services.errorMessages())
        // The busy state ends all the same.
        assertEquals(services.started.value, services.stopped.value)
    }

    @Test
    fun findTeamToFollowGivesNothingForAnUnknownSiteSeasonOrTeam() = runBlocking {
        // In each triple exactly one id is unknown: site 99, site 56, season 999 or team 2001.
        for ((site, season, team) in listOf(Triple(99, 101, 1001), Triple(56, 101, 1001), Triple(12, 999, 1001), Triple(12, 101, 2001))) {
            assertEquals(Pair(null, null), seasons.findTeamToFollow(site, season, team, services.context))
        }
        val (season, team) = seasons.findTeamToFollow(12, 101, 1003, services.context)
        assertEquals("Winter 2040 Durban Dolphins", "${season?.name} ${team?.name}")
        // Unknown ids give nulls quietly, and nothing is reported as an error.
        assertEquals(emptyList<String>(), services.errorMessages())
    }
}
