/*
 * Provides one shared HockeyGame sample built from literal values.
 */
package za.org.alromex.anyhockey.mock

import java.time.ZonedDateTime
import za.org.alromex.anyhockey.data.HockeyGame

class MockGames {
    companion object {
        /**
         * now() runs once, when the companion is first initialised, so every read sees the same
         * date.
         */
        val defaultGame = HockeyGame( "", 100, "", "Winter Season", "My Rink", "Semi Final", 1, "Team A", "https://picsum.photos/id/2/100/100", 2, "Team B", "https://picsum.photos/id/5/100/100", ZonedDateTime.now(), 0, "comment")
    }
}
