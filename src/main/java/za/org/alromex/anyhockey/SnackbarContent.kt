/*
 * Hosts snackbars for the given host state, so any message shown through that state appears here.
 */
package za.org.alromex.anyhockey

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class SnackbarContent(private val snackBarHostState: SnackbarHostState) {
    @Composable
    operator fun invoke() {
        SnackbarHost(snackBarHostState)
    }
}
