/*
 * Holds ready-made composable lambdas in one object, so callers can pass the same instance each
 * time instead of building a new one. Each field is a @JvmField var, so other code can read it as
 * a static field or replace it.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import za.org.alromex.anyhockey.navigation.BottomNavigationBar
import za.org.alromex.anyhockey.navigation.Home
import za.org.alromex.anyhockey.navigation.allScreens
import za.org.alromex.anyhockey.state.GamesViewModel
import za.org.alromex.anyhockey.ui.theme.AnyHockeyTheme

object ComposableSingletonsGameListView {

    @JvmField
    var arrowDropDownIcon: @Composable ColumnScope.() -> Unit = { ArrowDropDownIcon() }

    @JvmField
    var pastGamesText: @Composable ColumnScope.() -> Unit = { Text("Past Games") }

    /**
     * Selecting a screen does nothing here; only the Home route is marked current.
     */
    @JvmField
    var homeBottomBar: @Composable () -> Unit = {
        BottomNavigationBar(
            screens = allScreens,
            onSelect = {},
            currentRoute = Home.route
        )
    }

    @JvmField
    var emptyGameListView: @Composable () -> Unit = { GameListView(GamesViewModel(null, null, null)) }

    /**
     * Accepts padding values but ignores them, and draws the same list as emptyGameListView inside
     * AnyHockeyTheme.
     */
    @JvmField
    var themedEmptyGameListView: @Composable (PaddingValues) -> Unit = { _ ->
        AnyHockeyTheme {
            GameListView(GamesViewModel(null, null, null))
        }
    }


}
