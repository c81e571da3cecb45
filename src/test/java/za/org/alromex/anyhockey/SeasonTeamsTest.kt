/*
 * Tests a season's team page, reached from Browse. Each heart follows or unfollows its team. The
 * heart's fill is detected by comparing pixels at the heart before and after a tap. The number of
 * stored favourites is capped at three, and a fourth tap is refused with a message.
 */
package za.org.alromex.anyhockey

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * GraphicsMode NATIVE is needed for pixelAt to see the heart fill.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SeasonTeamsTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The hearts are found by content description; the index follows the order of the team rows.
     */
    private fun hearts() = rule.onAllNodesWithContentDescription("Custom Checkbox")

    private fun favouriteIds() = db { getFavourites().map { it.teamId }.sorted() }

    @Test
    fun seasonShowsItsTeamsAndHeartsFollowUpToThreeTeams() {
        rule.onNodeWithText("Browse").performClick()
        rule.waitForText("Winter 2040")
        rule.onNodeWithText("Winter 2040").performClick()
        rule.waitForText("Men A > Winter 2040")
        rule.waitForText("Cape Town Kings")
        rule.onNodeWithText("Johannesburg Jets").assertExists()

        // The unfilled heart's pixel is the baseline that the fill and unfill waits compare
        // against.
        val background = rule.pixelAt(hearts()[0])
        hearts()[0].performClick()
        // The heart fills, and the team is stored; tapping it again unfollows the team.
        rule.waitUntil(20_000) { rule.pixelAt(hearts()[0]) != background }
        assertEquals(1, favouriteIds().size)
        hearts()[0].performClick()
        rule.waitUntil(20_000) { rule.pixelAt(hearts()[0]) == background }
        assertEquals(emptyList<Int>(), favouriteIds())

        // Each heart is tapped only after the previous follow has been stored, so the count rises
        // one at a time.
        for (index in 0..2) {
            hearts()[index].performClick()
            rule.waitUntil(20_000) { favouriteIds().size == index + 1 }
        }
        // The fourth follow is refused, so the count stays at three.
        hearts()[3].performClick()
        rule.waitForText("Limited to 3 favourite teams.")
        assertEquals(3, favouriteIds().size)
    }
}
