/*
 * Runs GameService.refreshGames once against the local XSyte API. It checks which games are stored
 * for two followed teams, one of them on a season the API does not have. It also checks that
 * exactly one error is reported and that the update time is still published.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.ICE_HQ
import za.org.alromex.anyhockey.Services
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.favourite

@RunWith(RobolectricTestRunner::class)
class GameServiceTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun refreshKeepsTheFollowedTeamsGamesAndReportsAMissingSeasonAlone() = runBlocking {
        val services = Services()
        val gamesUpdated = BehaviorSubject.create<OffsetDateTime>()
        // Site 12's details are stored first, because favourite() records its teams under site 12.
        services.repo.insertAll(SyteDetails(12, "Ice HQ", null, "Africa/Johannesburg", ICE_HQ))
        // The Jets point at season 999, which the API lacks, while the Kings stay on season 101.
        services.repo.insertAll(
            favourite(1004, "Cape Town Kings"),
            favourite(1001, "Johannesburg Jets").copy(seasonUrl = "/season/999", seasonId = 999),
        )
        GameService(services.repo, gamesUpdated, services.serviceContext, services.api).refreshGames(services.context)

        // Season 101's games of the followed teams, Jets' included, and the game with no teams yet.
        val games = services.repo.getGamesAfter(ZonedDateTime.now().minusYears(50))
        assertEquals(listOf(10101, 10102, 10104, 10106, 10107, 10108, 10109), games.map { it.gameId }.sorted())
        assertEquals(listOf("Season data for one of your teams not found, it may have been removed."), services.errorMessages())
        // The games-updated time is published despite the one failed season.
        assertTrue(gamesUpdated.hasValue())
    }
}
