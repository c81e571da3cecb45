/*
 * Tests following a team from a link. openLink starts MainActivity with an ACTION_VIEW intent
 * carrying site, season and team ids. The follow screen shows the team's competition, division,
 * season and name. Yes stores one favourite even when it is repeated, and No returns home without
 * storing. The view model is also checked on its own, and an unknown team id is checked for its
 * message.
 */
package za.org.alromex.anyhockey

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.service.SeasonsService
import za.org.alromex.anyhockey.state.FollowTeamViewModel

@RunWith(RobolectricTestRunner::class)
class FollowTeamTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /** A tapped link opens the app in a task of its own, as Navigation restarts it for a deep link. */
    private fun openLink(siteId: Int, seasonId: Int, teamId: Int) = ActivityScenario.launch<MainActivity>(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/teams/?siteid=$siteId&seasonid=$seasonId&teamid=$teamId"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )

    /**
     * Each favourite is formatted as site/season/team, so assertions compare plain strings such as
     * 12/101/1002.
     */
    private fun followed() = db { getFavourites().map { "${it.siteId}/${it.seasonId}/${it.teamId}" } }

    @Test
    fun linkShowsTheTeamAndYesFollowsItOnce() {
        openLink(12, 101, 1002)
        rule.waitForText("Do you want to follow this team?")
        rule.onNodeWithText("Senior League").assertExists()
        rule.onNodeWithText("Men A").assertExists()
        rule.onNodeWithText("Winter 2040").assertExists()
        rule.onNodeWithText("Pretoria Penguins").assertExists()
        rule.onNodeWithText("Yes").performClick()
        rule.waitForText("Upcoming")
        // Reaching the home screen shows that Yes navigated away; the row is then read straight
        // from the database.
        assertEquals(listOf("12/101/1002"), followed())

        openLink(12, 101, 1002)
        rule.waitForText("Do you want to follow this team?")
        // The check below passes only if waitUntil times out: runCatching records its exception,
        // so for three seconds no second favourite row may appear.
        rule.onNodeWithText("Yes").performClick()
        // Already followed: no second row appears.
        assertTrue(runCatching { rule.waitUntil(3_000) { followed().size > 1 } }.isFailure)
    }

    @Test
    fun noGoesHomeWithoutFollowing() {
        openLink(34, 301, 2001)
        rule.waitForText("London Lions")
        rule.onNodeWithText("No").performClick()
        rule.waitForText("No games found, use the Browse tab to choose a team")
        assertEquals(emptyList<String>(), followed())
    }

    @Test
    fun aFoundTeamEndsTheLoading() = runBlocking {
        // Built without any activity, so only the view model and its services are exercised.
        val services = Services()
        val follow = FollowTeamViewModel(SeasonsService(services.repo, BehaviorSubject.create(), services.serviceContext, services.api), services.api)
        // Called inside runBlocking, so the assertion runs after findTeamToFollow has returned.
        follow.findTeamToFollow(12, 101, 1002, services.context)
        // Success means the team is set, loading is false and the message is empty.
        assertEquals(listOf("Pretoria Penguins", false, ""), listOf(follow.team.value?.name, follow.loading.value, follow.message.value))
    }

    @Test
    fun unknownTeamIsReported() {
        // Team 9999 is not among the teams in the test data, so the lookup fails and the message
        // is shown.
        openLink(12, 101, 9999)
        rule.waitForText("Unable to find the team to follow.")
    }
}
