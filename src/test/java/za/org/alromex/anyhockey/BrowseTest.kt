/*
 * Robolectric Compose test of the Browse tab. It checks that seasons are listed under one heading
 * per competition and site. It then removes one site through db and pulls to refresh, expecting
 * that site's season to vanish while the other site's season stays.
 */
package za.org.alromex.anyhockey

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * The lower order makes AppRule the outer rule, so its setup runs before the compose rule
     * starts MainActivity.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun browseListsSeasonsUnderTheirCompetitionAndPullToRefreshReloadsThem() {
        rule.onNodeWithText("Browse").performClick()
        rule.waitForText("Spring 2040")
        // One heading per competition and site: Senior League and Junior Cup on both sites.
        rule.onAllNodesWithText("Senior League").assertCountEquals(2)
        rule.onAllNodesWithText("Junior Cup").assertCountEquals(2)
        rule.onNodeWithText("Winter 2040").assertExists()
        rule.onNodeWithText("Fall 2040").assertDoesNotExist()

        // The deletion happens after the first load, so only the refresh below can make the screen
        // reflect it.
        db { delete("https://clubwars.hockeysyte.com") }
        rule.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown() }
        // The wait polls for up to 20 seconds until no node has the text; assertDoesNotExist alone
        // would not wait for the reload.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("Spring 2040")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Winter 2040").assertExists()
    }
}
