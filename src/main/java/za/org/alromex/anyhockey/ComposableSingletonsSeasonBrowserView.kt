/*
 * Keeps reusable pieces tied to the Browse route: a settings icon, a bottom bar with Browse marked
 * current, and two callbacks that do nothing, for places that need a Season handler or a plain
 * action.
 */
package za.org.alromex.anyhockey

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.navigation.Browse
import za.org.alromex.anyhockey.navigation.BottomNavigationBar
import za.org.alromex.anyhockey.navigation.allScreens

object ComposableSingletonsSeasonBrowserView {

    @JvmField
    var settingsIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Settings,
            contentDescription = ""
        )
    }

    @JvmField
    var browseBottomBar: @Composable () -> Unit = {
        BottomNavigationBar(
            screens = allScreens,
            onSelect = {},
            currentRoute = Browse.route
        )
    }

    /**
     * Implements Function1 directly, so this one object serves as a (Season) -> Unit that discards
     * its argument.
     */
    object IgnoreSeason : Function1<Season, Unit> {

        @Suppress("EmptyMethod")
        override fun invoke(season: Season) {
        }
    }

    /**
     * Same idea with no argument: a shared () -> Unit that returns at once.
     */
    object DoNothing : Function0<Unit> {

        @Suppress("EmptyMethod")
        override fun invoke() {
        }
    }
}
