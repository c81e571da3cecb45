/*
 * Declares the Teams destination, with a heart icon, the route "teams" and the label "My Teams".
 */
package za.org.alromex.anyhockey.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.ui.graphics.vector.ImageVector

object Teams : AnyHockeyDestination {
    override val icon: ImageVector = Icons.Filled.Favorite
    override val route: String = "teams"
    /**
     * The label differs from the route, so the two must be edited separately.
     */
    override val label: String = "My Teams"
}
