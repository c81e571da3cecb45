/*
 * Launches the app with no XSyte API server running. It checks that the default source sites are
 * still stored and that the failure shows as a snackbar message instead of stopping the start.
 */
package za.org.alromex.anyhockey

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartWithoutApiTest {
    @get:Rule(order = 0)
    val app = AppRule(api = false)

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startWithoutApiStoresDefaultSitesAndShowsTheErrorInTheSnackbar() {
        rule.onNodeWithText("Browse").assertExists()
        // Site details can't be fetched, so the seasons can't be loaded either: that last error shows.
        rule.waitForText("List is empty.")
        rule.waitUntilIdle()
        // Both default sites are stored although nothing could be fetched, so storing them does
        // not depend on the API.
        assertEquals(2, db { getSourceSites().size })
    }
}
