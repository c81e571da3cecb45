/*
 * Declares the Home destination, with the home icon, the route "home" and the label "Home".
 */
package za.org.alromex.anyhockey.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.vector.ImageVector

object Home : AnyHockeyDestination {
    override val icon: ImageVector = Icons.Filled.Home
    /**
     * navigationBarContent passes this route as the selected one, so Home shows as active there.
     */
    override val route: String = "home"
    override val label: String = "Home"
}
