package za.org.alromex.anyhockey.navigation

import androidx.compose.runtime.Composable

// Navigation bar showing every screen, with Home selected and navigation ignored.
val navigationBarContent = @Composable {
    // The selected screen is given by route string, not destination object.
    BottomNavigationBar(
        allScreens,
        { },
        Home.route
    )
}
