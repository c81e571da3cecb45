/*
 * Tests the My Teams tab: listing followed teams, changing a team's colour through the picker
 * dialog, and removing teams by swiping left. Colours are read straight from the database through
 * colours. A second test swaps the content for FavouriteTeamsView bound to a view model the test
 * owns. It then reloads that view model in the middle of a swipe, to show the gesture survives a
 * colour change of its row.
 */
package za.org.alromex.anyhockey

import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import za.org.alromex.anyhockey.service.FavouritesService
import za.org.alromex.anyhockey.state.FavouritesViewModel

/**
 * GraphicsMode NATIVE gives the colour wheel real drawing and layout, so a tap at a position picks
 * a colour.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyTeamsTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * Maps each favourite's name to its stored colour hex.
     */
    private fun colours() = db { getFavourites().associate { it.name to it.teamColorHex } }

    @Test
    fun myTeamsListsFollowedTeamsChangesTheirColourAndRemovesThem() {
        db { insertAll(favourite(1001, "Johannesburg Jets", "#FFFF0000"), favourite(1004, "Cape Town Kings", "#FF0000FF")) }
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("My Teams").performClick()
        rule.waitForText("Cape Town Kings")
        rule.onNodeWithText("Johannesburg Jets").assertExists()
        // Both teams belong to the same season, so the subtitle appears on both rows.
        rule.onAllNodes(hasText("Senior League Winter 2040 Men A")).assertCountEquals(2)

        // Cancel keeps the colour, OK stores the one picked.
        rule.onAllNodesWithContentDescription("Colour").onFirst().performClick()
        pickAColour()
        rule.onNodeWithText("Cancel").performClick()
        assertEquals("#FFFF0000", colours()["Johannesburg Jets"])
        rule.onAllNodesWithContentDescription("Colour").onFirst().performClick()
        pickAColour()
        rule.onNodeWithText("OK").performClick()
        // Waits for the write, then accepts any hue within 20 degrees of cyan's 180.
        rule.waitUntil(20_000) { colours()["Johannesburg Jets"] != "#FFFF0000" }
        assertEquals(180f, hue(colours()["Johannesburg Jets"]), 20f)
        assertEquals("#FF0000FF", colours()["Cape Town Kings"])

        rule.onNodeWithText("Cape Town Kings").performTouchInput { swipeLeft() }
        // The Kings row was swiped away, so only the Jets remain.
        rule.waitUntil(20_000) { colours().size == 1 }
        rule.onNodeWithText("Johannesburg Jets").performTouchInput { swipeLeft() }
        rule.waitForText("No teams found, use the Browse tab to choose a team")
        assertEquals(emptyMap<String, String>(), colours())
    }

    @Test
    fun aSwipeKeepsItsProgressWhenTheTeamsColourChangesMidway() {
        db { insertAll(favourite(1001, "Johannesburg Jets"), favourite(1004, "Cape Town Kings")) }
        // This view model is separate from the app's own, so its list changes only when
        // readFavourites is called by hand below.
        val favourites = FavouritesViewModel(FavouritesService(repository(), BehaviorSubject.create()), repository()) {}
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The app's own start-up is let finish before its content gives way to the list alone.
        rule.onNodeWithText("My Teams").performClick()
        rule.waitForText("Cape Town Kings")
        // The content is replaced by the list alone, bound to this view model, so the test
        // controls when it reloads.
        scenario.onActivity { it.setContent { FavouriteTeamsView(favourites) } }
        rule.waitForText("Cape Town Kings")
        // A step is 35% of the root width. The four half-steps total 70%, past half the row: at
        // 400 px wide a step is 140 px and the full drag is 280 px.
        val step = rule.onRoot().fetchSemanticsNode().size.width * 0.35f
        val jets = rule.onNodeWithText("Johannesburg Jets")
        jets.performTouchInput { down(center); moveBy(Offset(-step / 2, 0f)); moveBy(Offset(-step / 2, 0f)) }
        // The colour is changed in the database between the two halves of the drag.
        db { updateFavouriteTeamColor(getFavourites().first { it.name == "Johannesburg Jets" }.id, "#FF00FF00") }
        runBlocking { favourites.readFavourites() }
        rule.waitForIdle()
        // Past half the row's width in all, and held still before letting go, so no fling decides it.
        jets.performTouchInput { moveBy(Offset(-step / 2, 0f)); moveBy(Offset(-step / 2, 0f)); advanceEventTime(1_000); up() }
        // Only the swiped team is removed; the Kings stay followed.
        rule.waitUntil(20_000) { colours().keys == setOf("Cape Town Kings") }
    }

    /** Taps the colour wheel left of its centre: a cyan. */
    private fun pickAColour() {
        rule.waitForText("OK")
        // The tap is 60 px left of the dialog's horizontal centre and 120 px from its top.
        rule.onNode(isDialog()).performTouchInput { click(Offset(centerX - 60, 120f)) }
    }

    /**
     * Index 0 of the HSV array is the hue in degrees: for #FF00FFFF it is 180.
     */
    private fun hue(colour: String?) = FloatArray(3).also { Color.colorToHSV(Color.parseColor(colour), it) }[0]
}
