/*
 * Declares the Browse destination, with a numbered-list icon, the route "browse" and the label
 * "Browse".
 */
package za.org.alromex.anyhockey.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.ui.graphics.vector.ImageVector

object Browse : AnyHockeyDestination {
    override val icon: ImageVector = Icons.Filled.FormatListNumbered
    /**
     * The route string is what identifies a screen, as navigationBarContent shows by passing
     * Home.route as the selected value.
     */
    override val route: String = "browse"
    override val label: String = "Browse"
}
