package za.org.alromex.anyhockey

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.room.Room
import java.io.File
import kotlinx.coroutines.runBlocking
import za.org.alromex.anyhockey.data.HockeyDatabase
import za.org.alromex.anyhockey.data.HockeyRepository

/** The app's own Room database file, opened a second time for the test's checks. */
fun repository(activity: Activity): HockeyRepository =
    Room.databaseBuilder(activity.applicationContext, HockeyDatabase::class.java, "any-hockey").build().hockeyRepository()

fun HockeyRepository.sourceSites() = runBlocking { getSourceSites().map { it.site } }

/** Draws the activity's window into target/screenshots/NAME.png. */
fun screenshot(activity: Activity, name: String) {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screenshots/$name.png")
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
