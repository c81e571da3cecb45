/*
 * Suspends while the season browser reloads its seasons and does nothing when that view model is
 * null.
 */
package za.org.alromex.anyhockey

import android.content.Context

import za.org.alromex.anyhockey.state.AppState

suspend fun AppState.refreshSeasonBrowser(context: Context) {
    seasonBrowserViewModel?.refreshSeasons(context)
}
