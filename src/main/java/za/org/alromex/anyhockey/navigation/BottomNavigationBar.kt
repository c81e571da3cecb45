/*
 * Renders a Material 3 navigation bar from a list of destinations and leaves what a tap does to
 * the caller's onSelect.
 */
package za.org.alromex.anyhockey.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * One item per screen; the item whose route equals currentRoute is shown selected.
 */
@Composable
fun BottomNavigationBar(
    screens: List<AnyHockeyDestination>,
    onSelect: (AnyHockeyDestination) -> Unit,
    currentRoute: String?
) {
    // A null currentRoute matches no route, so every item is unselected. Icons have no content
    // description; the label text is what names each item.
    NavigationBar {
        screens.forEach { screen ->
            NavigationBarItem(
                selected = currentRoute == screen.route,
                onClick = { onSelect(screen) },
                icon = { Icon(screen.icon, contentDescription = null) },
                label = { Text(screen.label) }
            )
        }
    }
}
