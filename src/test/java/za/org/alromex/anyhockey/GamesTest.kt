/*
 * Tests the home game list against games stored straight into the database. The list splits into
 * Upcoming and Past tabs, with one date header per day and the game's zone shown when it differs
 * from the device's. Each row has a stripe in the followed team's colour, which stripeColour
 * checks by reading pixels from a drawn window. A pull to refresh replaces the stored games with
 * the followed teams' games. Tapping a game starts a VIEW intent for its page on the site.
 */
package za.org.alromex.anyhockey

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * GraphicsMode NATIVE makes Robolectric draw real pixels, which stripeColour reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough for every game row to be composed.
@Config(qualifiers = "w400dp-h1400dp")
class GamesTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * Id and name pairs, in the form game and favourite take for teams.
     */
    private val jets = 1001 to "Johannesburg Jets"
    private val kings = 1004 to "Cape Town Kings"
    private val johannesburg = ZoneId.of("Africa/Johannesburg")

    @Test
    fun homeListsUpcomingAndPastGamesOfFollowedTeams() {
        // Games 3 and 4 use the device zone, so their dates and times read the same on any
        // machine. Games 1 and 2 stay in Johannesburg to test the zone label.
        val local = ZoneId.systemDefault()
        db {
            insertAll(favourite(jets.first, jets.second, "#FF00FF00"))
            // Game 4 lies in 2019, so it is only on the Past tab. Game 3 has an empty location,
            // which is why Ice Palace Rink 1 appears twice, for games 1 and 2.
            insertAll(
                game(1, ZonedDateTime.of(2040, 4, 7, 18, 30, 0, 0, johannesburg), home = jets, away = kings),
                game(2, ZonedDateTime.of(2040, 4, 7, 20, 0, 0, 0, johannesburg), home = kings, comment = "Bring both jerseys"),
                game(3, ZonedDateTime.of(2041, 3, 2, 18, 0, 0, 0, local), home = jets, type = "Grand Final", location = ""),
                game(4, ZonedDateTime.of(2019, 5, 4, 18, 30, 0, 0, local), home = kings, away = jets),
            )
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Upcoming")
        // One header a day; the game's zone is shown when it isn't the device's.
        rule.onAllNodesWithText("Apr 7, 2040").assertCountEquals(1)
        rule.onNodeWithText("Mar 2, 2041").assertExists()
        // 18:30 is shown as 06:30 PM, with the zone's short name on a second line only when the
        // device zone differs.
        rule.onNodeWithText(if (local == johannesburg) "06:30 PM" else "06:30 PM\nSAST").assertExists()
        rule.onNodeWithText("06:00 PM").assertExists()
        rule.onNodeWithText("Bring both jerseys").assertExists()
        rule.onAllNodesWithText("Ice Palace Rink 1").assertCountEquals(2)
        rule.onAllNodesWithContentDescription("Trophy").assertCountEquals(1)
        // Both teams, or one when home and away are the same team.
        rule.onAllNodes(hasText("Cape Town Kings")).assertCountEquals(2)
        rule.onAllNodes(hasText("vs")).assertCountEquals(1)
        rule.onNodeWithText("May 4, 2019").assertDoesNotExist()
        // The stripe has the followed team's colour; a game without a followed team is white.
        scenario.onActivity { activity ->
            assertEquals(0xFF00FF00.toInt(), stripeColour(activity, "06:30 PM"))
            assertEquals(0xFFFFFFFF.toInt(), stripeColour(activity, "Bring both jerseys"))
        }

        rule.onNodeWithText("Past").performClick()
        rule.waitForText("May 4, 2019")
        rule.onNodeWithText("Apr 7, 2040").assertDoesNotExist()
    }

    @Test
    fun pullToRefreshReplacesStoredGamesWithTheFollowedTeamsGames() {
        db {
            insertAll(favourite(jets.first, jets.second))
            insertAll(game(1, ZonedDateTime.of(2040, 1, 1, 10, 0, 0, 0, johannesburg), home = kings))
        }
        ActivityScenario.launch(MainActivity::class.java)
        // The stored Kings game shows first; the refresh must then remove it.
        rule.waitForText("Jan 1, 2040")
        rule.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown() }
        rule.waitForText("Apr 7, 2040")
        // Lets the UI settle before the database is read directly.
        rule.waitUntilIdle()
        // Jets' games and the game with no teams yet; the stored game of another team is gone.
        assertEquals(listOf(10101, 10104, 10106, 10108, 10109), db { getGamesAfter(ZonedDateTime.now().minusYears(30)).map { it.gameId }.sorted() })
        rule.onNodeWithText("Jan 1, 2040").assertDoesNotExist()
        rule.onNodeWithText("Final: winners of semi 1 vs winners of semi 2").assertExists()
    }

    @Test
    fun tappingAGameOpensItsPageOnTheSite() {
        db {
            insertAll(favourite(jets.first, jets.second))
            insertAll(
                game(7, ZonedDateTime.of(2040, 4, 7, 18, 30, 0, 0, johannesburg), home = jets),
                game(8, ZonedDateTime.of(2019, 5, 4, 18, 30, 0, 0, johannesburg), home = jets),
            )
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Apr 7, 2040")
        rule.onNodeWithText("Johannesburg Jets").performClick()
        // An upcoming game opens its pregame page, and a past game's Open in Browser icon opens
        // its game page.
        assertEquals("$ICE_HQ/pregame/7", startedPage(scenario))
        rule.onNodeWithText("Past").performClick()
        rule.waitForText("May 4, 2019")
        rule.onAllNodesWithContentDescription("Open in Browser").onFirst().performClick()
        assertEquals("$ICE_HQ/game/8", startedPage(scenario))
    }

    /**
     * The stripe is sampled 18 dp right of the row's left edge, converted to pixels by density: at
     * density 2 that is 36 px. It is sampled at the row's vertical centre.
     */
    private fun stripeColour(activity: MainActivity, rowText: String): Int {
        val row = rule.onNode(hasText(rowText, substring = true)).fetchSemanticsNode().boundsInWindow
        val stripeX = row.left + 18 * activity.resources.displayMetrics.density
        return drawWindow(activity).getPixel(stripeX.toInt(), row.center.y.toInt())
    }

    /**
     * onActivity runs a lambda, so the page is carried out through a local var.
     * nextStartedActivity takes the intent Robolectric recorded as started.
     */
    private fun startedPage(scenario: ActivityScenario<MainActivity>): String? {
        var page: String? = null
        scenario.onActivity { activity ->
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            page = intent.dataString
        }
        return page
    }
}
