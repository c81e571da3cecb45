/*
 * Draws the bottom navigation bar over every screen in allScreens, marking the current route as
 * selected and sending taps through DestinationNavigator.
 */
package za.org.alromex.anyhockey

import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController

import za.org.alromex.anyhockey.navigation.BottomNavigationBar
import za.org.alromex.anyhockey.navigation.allScreens

class BottomBarContent(
    private val currentDestination: NavDestination?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        BottomNavigationBar(
            screens = allScreens,
            onSelect = DestinationNavigator(navController),
            currentRoute = currentDestination?.route,
        )
    }
}
