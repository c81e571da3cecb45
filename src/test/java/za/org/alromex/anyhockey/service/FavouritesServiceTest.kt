/*
 * Tests FavouritesService over an in-memory repository. It covers adding a favourite from a season
 * and team, changing a team's colour, and deleting by team and site. The service reports changes
 * through the updated subject, which these tests only check for a value. A last test checks that
 * UiState keeps an alert apart from its error message.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject
import java.util.Date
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
import za.org.alromex.anyhockey.model.Competition
import za.org.alromex.anyhockey.model.Division
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.SeasonStatus
import za.org.alromex.anyhockey.model.Team
import za.org.alromex.anyhockey.state.UiState

@RunWith(RobolectricTestRunner::class)
class FavouritesServiceTest {
    @get:Rule
    val app = AppRule()

    private val services = Services()
    private val updated = BehaviorSubject.create<Date>()
    private val favourites = FavouritesService(services.repo, updated)

    /**
     * Renders each stored favourite as "site teamId colour" so the whole table can be compared in
     * one assertion, in the repository's order.
     */
    private fun stored() = runBlocking { services.repo.getFavourites().map { "${it.site} ${it.teamId} ${it.teamColorHex}" } }

    @Test
    fun addingStoresTheTeamWithItsSeasonSiteIdAndAPaletteColour() = runBlocking {
        // Site details for ICE_HQ supply site id 12, which the stored favourite picks up through
        // the competition's site.
        services.repo.insertAll(SyteDetails(12, "Ice HQ", null, "Africa/Johannesburg", ICE_HQ))
        val season = Season(101, "Winter 2040", SeasonStatus.Active, Division("Men A", Competition(ICE_HQ, "Senior League", null), null), "/season/101")
        favourites.addFavourite(season, Team(1003, "Durban Dolphins", null))

        val team = services.repo.getFavourites().single()
        assertEquals(listOf("Durban Dolphins", "Senior League Winter 2040 Men A", "12/101"), listOf(team.name, team.seasonTitle, "${team.siteId}/${team.seasonId}"))
        // The colour comes from a palette, so any one of these six is accepted.
        assertTrue(team.teamColorHex in listOf("#ff0000ff", "#ff00ffff", "#ffff0000", "#ff00ff00", "#ffff00ff", "#ffffff00"))
        assertTrue(updated.hasValue())
    }

    @Test
    fun colourAndRemovalTouchOnlyTheMatchingTeams() = runBlocking {
        // The Club Wars row shares team id 1001 with the Jets but is on another site, so it shows
        // whether a match is made by team id alone.
        services.repo.insertAll(
            favourite(1001, "Johannesburg Jets", "#FFFF0000"),
            favourite(1002, "Pretoria Penguins", "#FFFF0000"),
            favourite(1001, "Club Wars' 1001", "#FFFF0000").copy(site = "https://clubwars.hockeysyte.com", seasonUrl = "/season/301"),
        )
        favourites.updateColour(services.repo.getFavourites().first { it.teamId == 1002 }, "#FF00FF00")
        assertEquals(listOf("$ICE_HQ 1001 #FFFF0000", "$ICE_HQ 1002 #FF00FF00", "https://clubwars.hockeysyte.com 1001 #FFFF0000"), stored())

        // By team and site: the same team id on another site stays.
        favourites.deleteFavouriteTeam(Team(1001, "Johannesburg Jets", null), ICE_HQ)
        assertEquals(listOf("$ICE_HQ 1002 #FF00FF00", "https://clubwars.hockeysyte.com 1001 #FFFF0000"), stored())
        // Here first() is the Pretoria row, as the previous assertion shows, and the one-argument
        // form removes just that stored favourite.
        favourites.deleteFavouriteTeam(services.repo.getFavourites().first())
        assertEquals(listOf("https://clubwars.hockeysyte.com 1001 #FFFF0000"), stored())
    }

    @Test
    fun theLimitIsRaisedAsAnAlertAndNotAsAnError() {
        val ui = UiState()
        // Fresh subjects are passed so that nothing but showAlert feeds UiState's messages.
        ui.subscribe(mutableListOf(), ServiceContext(BehaviorSubject.create(), BehaviorSubject.create(), BehaviorSubject.create()), BehaviorSubject.create())
        ui.showAlert("Limited to 3 favourite teams.")
        // An empty error message shows the alert did not go down the error path.
        assertEquals(listOf("Limited to 3 favourite teams.", ""), listOf(ui.currentAlertMessage.value, ui.currentErrorMessage.value))
    }
}
