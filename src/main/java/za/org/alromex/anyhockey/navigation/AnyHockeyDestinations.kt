/*
 * Gathers the Home, Teams and Browse destinations into a single list.
 */
package za.org.alromex.anyhockey.navigation

val allScreens = listOf(Home, Teams, Browse)
