package za.org.alromex.anyhockey

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Test
    fun startWithoutApiShowsBarsStoresDefaultSitesAndReportsTheError() {
        rule.onNodeWithText("Home").assertExists()
        rule.onNodeWithText("My Teams").assertExists()
        rule.onNodeWithText("Browse").assertExists()
        // Site details can't be fetched, so the seasons can't be loaded either: the last error shows.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("List is empty.")).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(20_000) { rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        val sites = repository(rule.activity).sourceSites()
        assertEquals(listOf("https://clubwars.hockeysyte.com", "https://icehq.hockeysyte.com"), sites.sorted())
        screenshot(rule.activity, "start-no-api")
    }
}
