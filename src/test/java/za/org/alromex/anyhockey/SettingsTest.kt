/*
 * Tests the settings dialog opened from the Browse tab. Turning calendar sync off clears the flag
 * and deletes every calendar under the app's account, including one inserted beforehand. A game
 * length radio button stores its minutes. Unticking a source site drops its seasons, and ticking
 * it again brings them back. The test also checks that both the close button and a tap outside the
 * dialog close it. A recreate at the end checks that the new game length decides whether a game is
 * upcoming or past.
 */
package za.org.alromex.anyhockey

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.MotionEvent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
// Tall enough for the whole settings dialog.
@Config(qualifiers = "w400dp-h1400dp")
class SettingsTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * single throws unless exactly one settings row exists.
     */
    private fun settings() = db { getSettingsRecord().single() }

    private fun openSettings() {
        rule.onNodeWithText("Browse").performClick()
        rule.waitForText("Winter 2040")
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.waitForText("Sync games to your calendar")
    }

    /**
     * Counts the calendars whose account name is Any Hockey, the account the inserted calendar
     * uses.
     */
    private fun appCalendars(): Int {
        val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
        return resolver.query(CalendarContract.Calendars.CONTENT_URI, null, "account_name = ?", arrayOf("Any Hockey"), null)!!
            .use { it.count }
    }

    @Test
    fun settingsStoreCalendarSyncGameLengthAndSourceSites() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // A calendar under the app's account that the sync did not write; turning sync off must
        // remove it too.
        application.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, "Any Hockey")
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, "Old team - Old season")
        })
        // Started 90 minutes ago: past with the default game length of an hour.
        db { insertAll(game(5, ZonedDateTime.now().minusMinutes(90), home = 1001 to "Johannesburg Jets")) }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Upcoming")
        // With the default length the game has ended, so it appears under Past.
        rule.onNodeWithText("Past").performClick()
        rule.waitForText("Johannesburg Jets")
        openSettings()

        // Sync is turned on first, then off, so the off path runs against a stored true.
        rule.onNode(isToggleable()).performClick()
        rule.waitFor(isToggleable() and isOn())
        assertTrue(settings().calendarSync)
        rule.onNode(isToggleable()).performClick()
        // Turning sync off both clears the flag and deletes the app's calendars.
        rule.waitUntil(20_000) { !settings().calendarSync && appCalendars() == 0 }

        // The game lengths' radio buttons: 30, 45, 60, 90 and 120 minutes.
        rule.onAllNodes(isSelectable() and hasAnyAncestor(isDialog()))[4].performClick()
        // gameMinutes is a Long, hence 120L.
        rule.waitUntil(20_000) { settings().gameMinutes == 120L }

        // The known sites by name, both chosen; unticking Club Wars drops its seasons, ticking brings them back.
        rule.onNodeWithText("Club Wars").assertExists()
        rule.onNodeWithText("Ice HQ").assertExists()
        val clubWars = rule.onAllNodesWithContentDescription("Custom Checkbox").onFirst()
        clubWars.performClick()
        // Only Ice HQ remains once Club Wars is unticked.
        rule.waitUntil(20_000) { db { getSourceSites().map { it.site } } == listOf(ICE_HQ) }
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("Spring 2040")).fetchSemanticsNodes().isEmpty() }
        clubWars.performClick()
        rule.waitForText("Spring 2040")
        assertEquals(2, db { getSourceSites().size })

        // The close button, then a tap outside, close the dialog.
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onFirst().performClick()
        rule.waitUntil(20_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.waitForText("Sync games to your calendar")
        // The dialog window is reached through Robolectric's ShadowDialog to send raw touches.
        val dialog = ShadowDialog.getLatestDialog()
        // 10 px below the decor view's height, so the tap lands outside the dialog's window.
        val below = dialog.window!!.decorView.height + 10f
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point and time form a tap outside the dialog.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, below, 0))
        }
        rule.waitUntil(20_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

        // The next games reload splits Upcoming and Past by the two hours.
        scenario.recreate()
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("Johannesburg Jets")
    }
}
