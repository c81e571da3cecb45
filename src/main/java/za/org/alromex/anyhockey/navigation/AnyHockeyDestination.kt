/*
 * Contract every navigation target implements: an icon, a route and a label.
 */
package za.org.alromex.anyhockey.navigation

import androidx.compose.ui.graphics.vector.ImageVector

interface AnyHockeyDestination {
    val icon: ImageVector
    val route: String
    val label: String
}
