/*
 * Starts the app's UI. On creation it initialises Firebase and its analytics handle and registers
 * a default notification channel where the platform supports it. It then builds one AppState from
 * the application and hands it to the Compose content. Firebase is initialised before
 * Firebase.analytics is read, and the state exists before setContent uses it.
 */
package za.org.alromex.anyhockey

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

import za.org.alromex.anyhockey.state.AppState

class MainActivity : ComponentActivity() {
    /**
     * Set only in onCreate, so reading it earlier throws because it is lateinit.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = Firebase.analytics
        // NotificationChannel exists only from API 26 (O), so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Uses the Application object rather than the activity.
        val appState = AppState(application)

        enableEdgeToEdge()
        setContent { AnyHockeyApp(appState) }
    }
}
