/*
 * Logs a Firebase Analytics screen-view event once, when this composable enters composition, with
 * the given name and a fixed screen class.
 */
package za.org.alromex.anyhockey

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

@Composable
fun TrackedScreen(name: String) {
    // With a Unit key, a new name on recomposition logs no second event.
    DisposableEffect(Unit) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        onDispose {}
    }
}
