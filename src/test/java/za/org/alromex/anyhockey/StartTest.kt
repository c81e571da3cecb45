/*
 * Checks the app's first launch from start to finish under Robolectric. The bottom tabs appear and
 * the home screen reports no games. The two default source sites and their site details end up in
 * the app's database. The Browse tab then lists seasons fetched from the local XSyte API that
 * AppRule starts.
 */
package za.org.alromex.anyhockey

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Order 0 puts the API server and calendar provider in place before the order 1 rule launches
     * MainActivity, which fetches from them straight away.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstStartStoresDefaultSitesLoadsSiteDetailsAndSeasons() {
        rule.onNodeWithText("Home").assertExists()
        rule.onNodeWithText("My Teams").assertExists()
        rule.onNodeWithText("Browse").assertExists()
        rule.waitForText("No games found, use the Browse tab to choose a team")
        // Waits for every busy spinner to disappear, so the database reads below see the finished
        // site-details load.
        rule.waitUntilIdle()
        assertEquals(
            listOf("https://clubwars.hockeysyte.com", "https://icehq.hockeysyte.com"),
            db { getSourceSites().map { it.site }.sorted() })
        assertEquals(
            listOf("12 https://icehq.hockeysyte.com", "34 https://clubwars.hockeysyte.com"),
            db { getSyteDetails().map { "${it.id} ${it.site}" }.sorted() })
        screenshot(rule.activity, "start")
        rule.onNodeWithText("Browse").performClick()
        rule.waitForText("Winter 2040")
        rule.onNodeWithText("Spring 2040").assertExists()
    }
}
