/*
 * Builds the app's root Compose tree from an AppState. The ui flows feed the busy flag and one
 * SnackbarHostState, which shows errors and alerts and clears each through appState.ui once it has
 * been shown. When a settings view model exists, the calendar permissions are requested once and a
 * calendar sync observer is subscribed to appState.onGamesUpdated for as long as that view model
 * stays in composition. Scaffold then hosts the bottom bar, the snackbar host and the inner
 * content.
 */
package za.org.alromex.anyhockey

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import za.org.alromex.anyhockey.state.AppState
import za.org.alromex.anyhockey.ui.theme.AnyHockeyTheme

/**
 * The whole app: bottom bar, snackbar for errors and alerts, the navigation graph with the busy
 * spinner, the calendar permission request and the calendar sync on each games update.
 */
@Composable
fun AnyHockeyApp(appState: AppState) {
    AnyHockeyTheme {
        val navController = rememberNavController()
        val currentBackStackEntry by navController.currentBackStackEntryAsState()
        val snackBarHostState = remember { SnackbarHostState() }
        // Kept as a State object rather than unwrapped with by, because it is passed on whole to
        // AnyHockeyAppInnerContent.
        val isBusy = appState.ui.isBusy.collectAsStateWithLifecycle()
        val errorMessage by appState.ui.currentErrorMessage.collectAsStateWithLifecycle()
        val alertMessage by appState.ui.currentAlertMessage.collectAsStateWithLifecycle()
        val context = LocalContext.current

        ShowInSnackbar(errorMessage, snackBarHostState, appState.ui::clearErrorMessage)
        ShowInSnackbar(alertMessage, snackBarHostState, appState.ui::clearAlertMessage)

        val settingsViewModel = appState.settingsViewModel
        // With no settings view model, neither the permission request nor the calendar sync is set
        // up.
        if (settingsViewModel != null) {
            val permissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { granted -> settingsViewModel.updateIsPermissionGranted(granted.values.all { it }) }
            // Keyed on the view model, so the request is launched once for each view model rather
            // than on every recomposition.
            LaunchedEffect(settingsViewModel) {
                permissionLauncher.launch(
                    arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                )
            }
            // These are collected as State objects so the observer can read their latest values at
            // each games update, not the values at the time it was created.
            val settingsRecord = settingsViewModel.settingsRecord.collectAsStateWithLifecycle()
            val hasPermission = settingsViewModel.hasPermission.collectAsStateWithLifecycle()
            // The block's result is what Compose disposes when the effect leaves composition or
            // settingsViewModel changes, so it is handed the subscription.
            DisposableEffect(settingsViewModel) {
                val observer = CalendarSyncObserver(settingsViewModel, context, settingsRecord, hasPermission)
                ObserverDisposer(appState.onGamesUpdated.subscribe(observer, CalendarSyncErrorIgnorer))
            }
        }

        Scaffold(
            bottomBar = { BottomBarContent(currentBackStackEntry?.destination, navController)() },
            snackbarHost = { SnackbarContent(snackBarHostState)() },
            // Called directly: the Compose compiler gives a class that implements a composable
            // function type no bridge for the generic invoke that Scaffold would call.
            content = { AnyHockeyAppInnerContent(navController, isBusy, appState, context)(it) },
        )
    }
}

/** Shows a non-empty message once in the snackbar, then clears it. */
@Composable
private fun ShowInSnackbar(message: String, snackBarHostState: SnackbarHostState, clear: () -> Unit) {
    // Keyed on the message, so a new value restarts the effect. If the key changes while
    // showSnackbar is suspended, the old effect is cancelled and clear is not called for the old
    // message. Empty messages show nothing.
    LaunchedEffect(message) {
        if (message.isNotEmpty()) {
            snackBarHostState.showSnackbar(message)
            clear()
        }
    }
}
