package za.org.alromex.anyhockey

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import za.org.alromex.anyhockey.navigation.Browse
import za.org.alromex.anyhockey.navigation.BottomNavigationBar
import za.org.alromex.anyhockey.navigation.allScreens

object ComposableSingletonsSeasonBrowserView {

    @JvmField
    var lambda1: @Composable () -> Unit = {
        Icon(
            Icons.Default.Settings,
            contentDescription = ""
        )
    }

    /**
     * The selection callback does nothing, and Browse is always passed as the current route.
     */
    @JvmField
    var lambda2: @Composable () -> Unit = {
        BottomNavigationBar(
            screens = allScreens,
            onSelect = {},
            currentRoute = Browse.route
        )
    }
}
